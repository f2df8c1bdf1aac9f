#!/usr/bin/env python3
"""Copies a TrueType font, adding the smallest OpenType 'meta' table with an 'Emji' entry that
EmojiCompat's MetadataRepo.create reads: a flatbuffer MetadataList with no emoji in it.

Usage: emoji_font.py SOURCE.ttf TARGET.ttf
"""
import os, struct, sys

source, target = sys.argv[1], sys.argv[2]
font = open(source, "rb").read()
version, count = struct.unpack(">IH", font[:6])
records = [struct.unpack(">4sIII", font[12 + 16 * i:28 + 16 * i]) for i in range(count)]

# flatbuffer: root offset 8, a vtable of 4 bytes with no fields, the table pointing back at it
emji = struct.pack("<IHHi", 8, 4, 4, 4)
# meta: version 1, flags 0, reserved 0, one data map (tag, offset from the table, length)
meta = struct.pack(">IIII4sII", 1, 0, 0, 1, b"Emji", 28, len(emji)) + emji

shift = 16  # one more table record
body_start = 12 + 16 * (count + 1)
end = len(font) + shift
end += -end % 4
records = [(tag, checksum, offset + shift, length) for tag, checksum, offset, length in records]
records.append((b"meta", 0, end, len(meta)))
records.sort()

n = count + 1
power = 1 << (n.bit_length() - 1)
header = struct.pack(">IHHHH", version, n, power * 16, power.bit_length() - 1, n * 16 - power * 16)
directory = b"".join(struct.pack(">4sIII", *r) for r in records)
out = header + directory + font[12 + 16 * count:]
out += b"\0" * (end - len(out)) + meta
os.makedirs(os.path.dirname(target) or ".", exist_ok=True)
open(target, "wb").write(out)
