package de.talnolor.app;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class TalnolorFileProviderTest {

    @Test
    public void sharesAnHttpLogUnderTheManifestAuthority() {
        Context context = RuntimeEnvironment.getApplication();
        String authority = TalnolorFileProvider.getAuthority(context);
        assertEquals("de.talnolor.haf_fileprovider", authority);

        File log = new File(new File(context.getFilesDir(), "hci_logs"), "1_2");
        Uri uri = FileProvider.getUriForFile(context, authority, log);
        assertEquals("content://de.talnolor.haf_fileprovider/hci_logs/1_2", uri.toString());
    }
}
