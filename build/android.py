#!/usr/bin/env python3
"""The Android steps that Maven has no plugin for; pom.xml runs this at generate-sources.

- copies src/main/java, less the files that build/left-out.txt names, to target/build-src,
  the source folder that the compilers read;
- unpacks the AARs that maven-dependency-plugin copied to target/aar
  (target/aar-test for the tests) and puts their classes into target/classes (target/test-classes);
- links src/main/res with the AARs' res/ by aapt against Debian's framework-res.apk and
  generates R for the app's package, for each R package that the code names and for each
  library's package (androidx.cardview.R stands in src/main/java and is not generated again);
- writes com/android/tools/test_config.properties, by which Robolectric finds the linked
  resources and the manifest, and target/classpath.txt, the compile class path.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, 'target')
SRC = os.path.join(ROOT, 'src', 'main', 'java')
MANIFEST = os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'de.talnolor'
OWN_R = {'androidx.cardview'}


def copy_sources():
    left_out = set()
    with open(os.path.join(ROOT, 'build', 'left-out.txt')) as f:
        for line in f:
            line = line.strip()
            if line and not line.startswith('#'):
                left_out.add(line)
    out = os.path.join(T, 'build-src')
    shutil.rmtree(out, ignore_errors=True)
    for d, _, files in os.walk(SRC):
        for name in files:
            path = os.path.join(d, name)
            rel = os.path.relpath(path, SRC)
            if rel not in left_out:
                os.makedirs(os.path.join(out, os.path.dirname(rel)), exist_ok=True)
                shutil.copy2(path, os.path.join(out, rel))


def unpack(folder):
    """Unpacks each AAR that maven-dependency-plugin copied into folder."""
    for aar in glob.glob(os.path.join(T, folder, '*.aar')):
        with zipfile.ZipFile(aar) as z:
            z.extractall(aar[:-len('.aar')])


def library_jars(folder):
    jars = []
    for aar in sorted(glob.glob(os.path.join(T, folder, '*', ''))):
        jars += glob.glob(os.path.join(aar, 'classes.jar')) + sorted(glob.glob(os.path.join(aar, 'libs', '*.jar')))
    return jars


def extract(jars, out):
    os.makedirs(out, exist_ok=True)
    for jar in jars:
        with zipfile.ZipFile(jar) as z:
            for entry in z.namelist():
                if entry.endswith('.class') or not (entry.endswith('/') or entry.startswith('META-INF/')):
                    z.extract(entry, out)


def r_packages():
    """The R packages that the code names, as import or full name."""
    found = set()
    pattern = re.compile(r'\b((?:[a-z][a-z0-9_]*\.)+)R(?:;|\.[a-z]+\.)')
    for d, _, files in os.walk(SRC):
        for name in files:
            if name.endswith(('.java', '.kt')):
                with open(os.path.join(d, name), encoding='utf-8', errors='replace') as f:
                    for m in pattern.finditer(f.read()):
                        package = m.group(1).rstrip('.')
                        if package.startswith(APP_PACKAGE + '.'):
                            found.add(package)
    return found


def link():
    aars = sorted(glob.glob(os.path.join(T, 'aar', '*', '')))
    packages = set(r_packages())
    res = []
    for aar in aars:
        manifest = os.path.join(aar, 'AndroidManifest.xml')
        if os.path.exists(manifest):
            m = re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read())
            if m and m.group(1) not in OWN_R:
                packages.add(m.group(1))
        if os.path.isdir(os.path.join(aar, 'res')):
            res.append(os.path.join(aar, 'res'))
    gen = os.path.join(T, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    packages.discard(APP_PACKAGE)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', MANIFEST,
           '-S', os.path.join(ROOT, 'src', 'main', 'res')]
    for r in res:
        cmd += ['-S', r]
    assets = os.path.join(ROOT, 'src', 'main', 'assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    cmd += ['-I', FRAMEWORK, '-J', gen, '-F', os.path.join(T, 'resources.ap_'),
            '--extra-packages', ':'.join(sorted(packages))]
    subprocess.run(cmd, check=True)
    for r in OWN_R:
        shutil.rmtree(os.path.join(gen, *r.split('.')), ignore_errors=True)


def test_config():
    out = os.path.join(T, 'generated-test-resources', 'com', 'android', 'tools')
    os.makedirs(out, exist_ok=True)
    with open(os.path.join(out, 'test_config.properties'), 'w') as f:
        f.write('android_resource_apk=%s\n' % os.path.join(T, 'resources.ap_'))
        f.write('android_merged_manifest=%s\n' % MANIFEST)
        f.write('android_custom_package=%s\n' % APP_PACKAGE)


def classpath(jars):
    with open(os.path.join(T, 'jar-classpath.txt')) as f:
        cp = [p for p in f.read().strip().split(os.pathsep) if p]
    with open(os.path.join(T, 'classpath.txt'), 'w') as f:
        f.write(os.pathsep.join(cp + jars))


def main():
    copy_sources()
    unpack('aar')
    unpack('aar-test')
    jars = library_jars('aar')
    extract(jars, os.path.join(T, 'classes'))
    extract(library_jars('aar-test'), os.path.join(T, 'test-classes'))
    link()
    test_config()
    classpath(jars)
    return 0


if __name__ == '__main__':
    sys.exit(main())
