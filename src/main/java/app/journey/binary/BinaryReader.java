/*
 * Reads fields straight out of a byte array. The constructor inflates the input when it can, picks
 * UTF-8 or ISO-8859-1 from an encoding string, checks the version short at offset 0 and locates an
 * optional header. All multi-byte values are little-endian. Most lookups start from the int at
 * offset 70, which points to a block whose first int is compared against the end of the field
 * about to be read, so a block too short for that field gives a default instead. Record tables at
 * offset 74, a day bitmap area and a string area feed ConnectionBuilder and ConnectionProvider,
 * and decoded strings are cached per address.
 */
package app.journey.binary;

import android.util.SparseArray;

import app.convert.ConverterUtils;

import app.format.UiHelpers;

import shared.text.builder.support.ItemHelper;

import java.util.Hashtable;
import java.util.Locale;

public final class BinaryReader {
    /**
     * Decompressed input, or the input unchanged when decompression throws; every reader indexes
     * it directly, so an offset past its end throws ArrayIndexOutOfBoundsException.
     */
    public byte[] data;
    /**
     * Chooses the charset readString decodes with; set only by the constructor.
     */
    public boolean utf8 = false;
    /**
     * Offset of the optional header; 0 means none, and readEntryCount, readOffsetStart,
     * readIndexCount and readVersionNumber then return fixed defaults.
     */
    public int headerOffset = 0;
    /**
     * hasData reports true only while this is false and a header exists.
     */
    public boolean dataChecked = false;
    /**
     * Built lazily by ConnectionProvider.get and shared by every provider that uses this reader.
     */
    public Hashtable<String, Integer> attributePrios = null;
    /**
     * Decoded strings keyed by absolute byte address, filled by readString.
     */
    public SparseArray<String> strings = new SparseArray<>();

    public BinaryReader(byte[] bytes) throws Exception {
        try {
            data = ConverterUtils.decompress(bytes);
        } catch (Exception _ex) {
            data = bytes;
        }
        int tableAddress = readInt(70);
        String encoding;
        // The block length must reach 34 to hold the 2-byte field at block offset 32; otherwise
        // ISO-8859-1 is assumed.
        if (tableAddress != 0 && readInt(0 + tableAddress) >= 34) {
            encoding = ItemHelper.readString(tableAddress, 32, this);
        } else {
            encoding = "iso-8859-1";
        }
        // The root locale keeps the case mapping independent of the device language, so a
        // lower-case utf-8 still matches.
        encoding = encoding.toUpperCase(Locale.ROOT);
        if (encoding.equals("UTF-8")) {
            utf8 = true;
        }
        if (data.length < 2) {
            throw new Exception("Empty Data");
        }
        // Only versions 5 and 6 are accepted; isVersionSix later relies on this to tell the two
        // apart.
        if (!(readShort(0) == 5 || readShort(0) == 6)) {
            throw new Exception("Wrong Data Version");
        }
        int buffer = readInt(70);
        if (buffer > 0) {
            // The header offset comes from block offset 12 and must be set before
            // readVersionNumber runs, because that reads the header's own version and drops the
            // header again when it is above 1.
            headerOffset = readInt(12 + 0 + buffer);
            if (readVersionNumber() > 1) {
                headerOffset = 0;
            }
        }


    }

    /**
     * Unsigned little-endian 16-bit value from 0 to 65535; for example, bytes 0x34 and 0x12 give
     * 0x34 + 0x12*256 = 4660.
     */
    public int readShort(int offset) {
        return (data[0 + offset + 0] & 0xff) + (data[0 + offset + 1] & 0xff) * 256;
    }

    /**
     * Returns the fixed marker when the block lacks the field; the same marker ends the entry-pair
     * scans in findKey and readTable.
     */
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

    public int readShortAt(int offset) {
        return readShort(0 + offset + 0);
    }

    /**
     * Yields the int at block offset 20 only when the short it points to is 0 or 1, else 0. With
     * 0, readLookupAt reads the file version at offset 0, which the constructor forced to 5 or 6,
     * and so returns null.
     */
    public int readIndexOffset() {
        int block = readInt(70);
        int indexOffset;
        if (block != 0 && readInt(0 + block) >= 24) {
            indexOffset = readInt(20 + 0 + block);
            if (readShortAt(0 + indexOffset) == 0 || readShortAt(0 + indexOffset) == 1) {
                return indexOffset;
            }
        }
        return 0;
    }

    /**
     * Header short at +4; 0 without a header and 4 for header version 0.
     */
    public int readEntryCount() {
        int count;
        if (headerOffset == 0) {
            count = 0;
        } else if (readVersionNumber() == 0) {
            count = 4;
        } else {
            count = readShort(0 + headerOffset + 4);
        }
        return count;
    }

    /**
     * Header short at +6; 0 without a header and 8 for header version 0.
     */
    public int readOffsetStart() {
        int offsetStart;
        if (headerOffset == 0) {
            offsetStart = 0;
        } else if (readVersionNumber() == 0) {
            offsetStart = 8;
        } else {
            offsetStart = readShort(0 + headerOffset + 6);
        }
        return offsetStart;
    }

    /**
     * The offset is relative to the string area whose base is the int at offset 36. For example,
     * base 1000 and offset 20 read from byte 1020 up to the next zero byte and cache the result
     * under 1020, so later calls skip the scan and decoding.
     */
    public String readString(int offset) {
        int address = readInt(36) + offset;
        String startOfString = strings.get(address);
        if (startOfString == null) {
            int length;
            for (length = 0; data[0 + address + length] != 0; length++) {
            }
            if (this.utf8) {
                startOfString = UiHelpers.decodeCharset(data, 0 + address, length, "UTF-8");
            } else {
                startOfString = UiHelpers.decodeCharset(data, 0 + address, length, "ISO-8859-1");
            }
            strings.put(address, startOfString);
        }
        return startOfString;
    }

    /**
     * No header counts as version 1; otherwise the header's first short is used.
     */
    public int readVersionNumber() {
        int version;
        if (headerOffset == 0) {
            version = 1;
        } else {
            version = readShort(0 + headerOffset + 0);
        }
        return version;
    }

    public int readEndOffset() {
        return headerOffset + readShort(12 + headerOffset);
    }

    /**
     * Header short at +10, read only when the entry count exceeds 10; otherwise 0.
     */
    public int readCount() {
        int count;
        if (readEntryCount() <= 10) {
            count = 0;
        } else {
            count = readShort(10 + headerOffset + 0);
        }
        return count;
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

    /**
     * Walks entry pairs from index until the key matches, returning its value, or until the marker
     * key appears, returning null. Version 5 data always yields null, and the 65536 bound caps the
     * scan.
     */
    public String findKey(int index, String key) {
        String result = null;
        if (isVersionSix()) {
            while (index < 65536) {
                String aBackItem[] = readEntryPair(index);
                index++;
                if (aBackItem[0].equals("---")) {
                    return null;
                }
                if (aBackItem[0].equals(key)) {
                    result = aBackItem[1];
                    return result;
                }
            }
        }
        return result;
    }

    /**
     * The table start index is the short at block offset 50 minus 2, that is 48; the block must be
     * at least 50 long.
     */
    public Hashtable<String, String> readAttributes() {
        Hashtable<String, String> result = null;
        int block = readInt(70);
        if (block != 0 && readInt(0 + block) >= 50) {
            result = readTable(readShort(48 + 0 + block));
        }
        return result;
    }

    /**
     * Little-endian 32-bit value; a top byte of 0x80 or more makes the sum wrap to a negative int.
     */
    public int readInt(int offset) {
        return (data[0 + offset + 0] & 0xff) + (data[0 + offset + 1] & 0xff) * 256 + (data[0 + offset + 2] & 0xff) * 65536 + (data[0 + offset + 3] & 0xff) * 16777216;
    }

    /**
     * A negative depth reads the table start from the group list, 2 bytes per index; otherwise it
     * uses column 16 of the row that readIntAt selects.
     */
    public Hashtable<String, String> readLookup(int index, int depth) {
        if (depth < 0) {
            int groupOffset = readGroupOffset();
            if (groupOffset == 0) {
                return null;
            }
            int address = readShort(index * 2 + 0 + groupOffset);
            return readTable(address);
        } else {
            return readTable(readIntAt(index, depth, 16));
        }
    }

    /**
     * Each entry is 4 bytes in the table whose address is the int at block offset 36, so index 3
     * sits 12 bytes in. Its halves at 0 and 2 are resolved to key and value by
     * ItemHelper.readString. Returns null when the block or the table is absent.
     */
    public String[] readEntryPair(int index) {
        int entryIndex = readInt(70);
        if (entryIndex == 0 || readInt(entryIndex + 0) < 40) {
            return null;
        }
        entryIndex = readInt(36 + 0 + entryIndex);
        if (entryIndex == 0) {
            return null;
        }
        String entry[] = new String[2];
        entryIndex = index * 4 + 0 + entryIndex;
        entry[0] = ItemHelper.readString(entryIndex, 0, this);
        entry[1] = ItemHelper.readString(entryIndex, 2, this);
        return entry;
    }

    /**
     * Collects consecutive pairs into a map until the marker key; a repeated key keeps the later
     * value. Returns null for version 5 data.
     */
    public Hashtable<String, String> readTable(int index) {
        if (!isVersionSix()) {
            return null;
        }
        Hashtable<String, String> entryMap = new Hashtable<>();
        while (index < 65536) {
            String aBackItem[] = readEntryPair(index);
            index++;
            if (aBackItem[0].equals("---")) {
                return entryMap;
            }
            entryMap.put(aBackItem[0], aBackItem[1]);
        }
        return entryMap;
    }

    /**
     * Adds the header's offset start to offsetZero and reads the short at +12 of the
     * elementIndex-th element, each readIndexCount bytes wide. It then reads from a grid after the
     * end offset: row (that short + direction), row width readCount, plus 24.
     */
    public int readPoint(int offsetZero, int elementIndex, int direction) {
        offsetZero = readOffsetStart() + offsetZero;
        int bitmapStart = readShort(offsetZero + 12 + readIndexCount() * elementIndex);
        offsetZero = readEndOffset();
        return readShort((bitmapStart + direction) * readCount() + offsetZero + 24);
    }

    public Hashtable<String, String> readLookupAt(int offset) {
        int entryIndex = readIndexOffset();
        if (readShortAt(0 + entryIndex) != 1) {
            return null;
        } else {
            return readTable(readShort(offset + 0 + 18));
        }
    }

    public int readGroupOffset() {
        int groupBlockOffset = readInt(70);
        if (groupBlockOffset != 0 && readInt(0 + groupBlockOffset) >= 48) {
            return readInt(44 + 0 + groupBlockOffset);
        }
        return 0;
    }

    /**
     * Uses the same addressing as readIntAt, then resolves that short as an offset into the string
     * area.
     */
    public String readStringAt(int index, int depth, int column) {
        return readString(readShort(0 + readInt((index * 12 + 74 + 0) + 2) + 74 + depth * 20 + (0 + column)));
    }

    public int readIndexCount() {
        int count;
        if (headerOffset == 0) {
            count = 0;
        } else if (readVersionNumber() == 0) {
            count = 8;
        } else {
            count = readShort(0 + headerOffset + 8);
        }
        return count;
    }

    /**
     * Record index is 12 bytes wide from offset 74. The int at the record's +2 gives, relative to
     * 74, a sub-table of 20-byte rows, and column picks the short in row depth. For example, index
     * 1, depth 2 and column 16 take pointer P from byte 88 and read the short at P + 74 + 40 + 16.
     */
    public int readIntAt(int index, int depth, int column) {
        return readShort((0 + readInt((index * 12 + 74 + 0) + 2) + 74 + depth * 20 + 0 + column));
    }

    /**
     * The record's first short locates a bitmap entry in the area based at the int at offset 32.
     * At +2 is its first covered byte (times 8 gives the first day), at +4 its length in bytes,
     * and from +6 the bits, high bit first. For example, first byte 2 and length 3 cover days 16
     * to 39; day 21 becomes bit 5, tested with mask 1 << 2 in byte 0. Days outside the range
     * return false.
     */
    public boolean hasFlag(int index, int day) {
        day += 0 + 0;
        int properties = 0 + readShort((0 + index * 12 + 74 + 0));
        int bitmapStart = readShort(properties + 2 + readInt(32)) * 8;
        if (bitmapStart <= day && readShort(properties + 4 + readInt(32)) * 8 + bitmapStart > day) {
            day -= bitmapStart;
            return (data[0 + properties + 6 + (day >> 3) + readInt(32)] & 1 << 7 - (day & 7)) != 0;
        }
        return false;
    }
}
