package app.journey.binary;

import android.util.SparseArray;

import app.convert.ConverterUtils;

import app.format.UiHelpers;

import shared.text.builder.support.ItemHelper;

import java.util.Hashtable;
import java.util.Locale;

public final class BinaryReader {
    public byte[] data;
    public boolean utf8 = false;
    public int headerOffset = 0;
    public boolean dataChecked = false;
    public Hashtable<String, Integer> attributePrios = null;
    public SparseArray<String> strings = new SparseArray<>();

    public BinaryReader(byte[] b) throws Exception {
        try {
            data = ConverterUtils.decompress(b);
        } catch (Exception _ex) {
            data = b;
        }
        int tableAddress = readInt(70);
        String encoding;
        if (tableAddress != 0 && readInt(0 + tableAddress) >= 34) {
            encoding = ItemHelper.readString(tableAddress, 32, this);
        } else {
            encoding = "iso-8859-1";
        }
        encoding = encoding.toUpperCase(Locale.ROOT);
        if (encoding.equals("UTF-8")) {
            utf8 = true;
        }
        if (data.length < 2) {
            throw new Exception("Empty Data");
        }
        if (!(readShort(0) == 5 || readShort(0) == 6)) {
            throw new Exception("Wrong Data Version");
        }
        int buffer = readInt(70);
        if (buffer > 0) {
            headerOffset = readInt(12 + 0 + buffer);
            if (readVersionNumber() > 1) {
                headerOffset = 0;
            }
        }


    }

    public int readShort(int i) {
        return (data[0 + i + 0] & 0xff) + (data[0 + i + 1] & 0xff) * 256;
    }

    public String readTitle() {
        int index = readInt(70);
        String result;
        if (index != 0 && readInt(0 + index) >= 36) {
            result = ItemHelper.readString(index, 34, this);
        } else {
            result = "---";
        }
        return result;
    }

    public int readShortAt(int i) {
        return readShort(0 + i + 0);
    }

    public int readIndexOffset() {
        int i = readInt(70);
        int j;
        if (i != 0 && readInt(0 + i) >= 24) {
            j = readInt(20 + 0 + i);
            if (readShortAt(0 + j) == 0 || readShortAt(0 + j) == 1) {
                return j;
            }
        }
        return 0;
    }

    public int readEntryCount() {
        int k;
        if (headerOffset == 0) {
            k = 0;
        } else if (readVersionNumber() == 0) {
            k = 4;
        } else {
            k = readShort(0 + headerOffset + 4);
        }
        return k;
    }

    public int readOffsetStart() {
        int l;
        if (headerOffset == 0) {
            l = 0;
        } else if (readVersionNumber() == 0) {
            l = 8;
        } else {
            l = readShort(0 + headerOffset + 6);
        }
        return l;
    }

    public String readString(int i) {
        int j = readInt(36) + i;
        String startOfString = strings.get(j);
        if (startOfString == null) {
            int k;
            for (k = 0; data[0 + j + k] != 0; k++) {
            }
            if (this.utf8) {
                startOfString = UiHelpers.decodeCharset(data, 0 + j, k, "UTF-8");
            } else {
                startOfString = UiHelpers.decodeCharset(data, 0 + j, k, "ISO-8859-1");
            }
            strings.put(j, startOfString);
        }
        return startOfString;
    }

    public int readVersionNumber() {
        int i;
        if (headerOffset == 0) {
            i = 1;
        } else {
            i = readShort(0 + headerOffset + 0);
        }
        return i;
    }

    public int readEndOffset() {
        return headerOffset + readShort(12 + headerOffset);
    }

    public int readCount() {
        int i;
        if (readEntryCount() <= 10) {
            i = 0;
        } else {
            i = readShort(10 + headerOffset + 0);
        }
        return i;
    }

    public int readAltCount() {
        return readShort(42);
    }

    public int readLastDay() {
        return readShort(40);
    }

    public boolean hasData() {
        return headerOffset > 0 && !dataChecked;
    }

    public boolean isVersionSix() {
        return readShort(0) >= 6;
    }

    public String findKey(int i, String s) {
        String result = null;
        if (isVersionSix()) {
            while (i < 65536) {
                String aBackItem[] = readEntryPair(i);
                i++;
                if (aBackItem[0].equals("---")) {
                    return null;
                }
                if (aBackItem[0].equals(s)) {
                    result = aBackItem[1];
                    return result;
                }
            }
        }
        return result;
    }

    public Hashtable<String, String> readAttributes() {
        Hashtable<String, String> result = null;
        int i = readInt(70);
        if (i != 0 && readInt(0 + i) >= 50) {
            result = readTable(readShort(48 + 0 + i));
        }
        return result;
    }

    public int readInt(int i) {
        return (data[0 + i + 0] & 0xff) + (data[0 + i + 1] & 0xff) * 256 + (data[0 + i + 2] & 0xff) * 65536 + (data[0 + i + 3] & 0xff) * 16777216;
    }

    public Hashtable<String, String> readLookup(int i, int j) {
        if (j < 0) {
            int k = readGroupOffset();
            if (k == 0) {
                return null;
            }
            int address = readShort(i * 2 + 0 + k);
            return readTable(address);
        } else {
            return readTable(readIntAt(i, j, 16));
        }
    }

    public String[] readEntryPair(int i) {
        int entryIndex = readInt(70);
        if (entryIndex == 0 || readInt(entryIndex + 0) < 40) {
            return null;
        }
        entryIndex = readInt(36 + 0 + entryIndex);
        if (entryIndex == 0) {
            return null;
        }
        String entry[] = new String[2];
        entryIndex = i * 4 + 0 + entryIndex;
        entry[0] = ItemHelper.readString(entryIndex, 0, this);
        entry[1] = ItemHelper.readString(entryIndex, 2, this);
        return entry;
    }

    public Hashtable<String, String> readTable(int i) {
        if (!isVersionSix()) {
            return null;
        }
        Hashtable<String, String> entryMap = new Hashtable<>();
        while (i < 65536) {
            String aBackItem[] = readEntryPair(i);
            i++;
            if (aBackItem[0].equals("---")) {
                return entryMap;
            }
            entryMap.put(aBackItem[0], aBackItem[1]);
        }
        return entryMap;
    }

    public int readPoint(int offsetZero, int elementIndex, int direction) {
        offsetZero = readOffsetStart() + offsetZero;
        int bitmapStart = readShort(offsetZero + 12 + readIndexCount() * elementIndex);
        offsetZero = readEndOffset();
        return readShort((bitmapStart + direction) * readCount() + offsetZero + 24);
    }

    public Hashtable<String, String> readLookupAt(int i) {
        int entryIndex = readIndexOffset();
        if (readShortAt(0 + entryIndex) != 1) {
            return null;
        } else {
            return readTable(readShort(i + 0 + 18));
        }
    }

    public int readGroupOffset() {
        int groupBlockOffset = readInt(70);
        if (groupBlockOffset != 0 && readInt(0 + groupBlockOffset) >= 48) {
            return readInt(44 + 0 + groupBlockOffset);
        }
        return 0;
    }

    public String readStringAt(int i, int j, int k) {
        return readString(readShort(0 + readInt((i * 12 + 74 + 0) + 2) + 74 + j * 20 + (0 + k)));
    }

    public int readIndexCount() {
        int i;
        if (headerOffset == 0) {
            i = 0;
        } else if (readVersionNumber() == 0) {
            i = 8;
        } else {
            i = readShort(0 + headerOffset + 8);
        }
        return i;
    }

    public int readIntAt(int i, int j, int k) {
        return readShort((0 + readInt((i * 12 + 74 + 0) + 2) + 74 + j * 20 + 0 + k));
    }

    public boolean hasFlag(int i, int j) {
        j += 0 + 0;
        int properties = 0 + readShort((0 + i * 12 + 74 + 0));
        int bitmapStart = readShort(properties + 2 + readInt(32)) * 8;
        if (bitmapStart <= j && readShort(properties + 4 + readInt(32)) * 8 + bitmapStart > j) {
            j -= bitmapStart;
            return (data[0 + properties + 6 + (j >> 3) + readInt(32)] & 1 << 7 - (j & 7)) != 0;
        }
        return false;
    }
}
