#!/usr/bin/env python3
"""Writes the app's placeholder art into src/main/res/drawable: one small solid shape per drawable.

Symbol art (name + number) is a filled circle whose hue tells the category and whose shade tells the number;
an icon that stands for a button carries its word (drawn with ImageMagick's `convert`).
Usage: python3 tools/placeholders.py NAME[=WORD] ...
"""
import colorsys, os, re, struct, subprocess, sys, zlib

OUT = os.path.join(os.path.dirname(__file__), "..", "src", "main", "res", "drawable")
# StickerView's handles: as large as CircleSticker's circle (radius 20 px) on every screen, hence -nodpi; configIcon
# turns them by the frame's angle, 0 degrees for an unrotated sticker.
HANDLES = {"ic_close_sticker_icon", "ic_zoom", "edit_icon", "ic_opacity_white_18dp", "ic_sticker_flip", "ic_textshadow"}


def png(path, size, rgb):
    rows = []
    c = (size - 1) / 2
    for y in range(size):
        row = bytearray([0])
        for x in range(size):
            inside = (x - c) ** 2 + (y - c) ** 2 <= c * c
            row += bytes(rgb + (255,)) if inside else b"\0\0\0\0"
        rows.append(bytes(row))
    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    with open(path, "wb") as f:
        f.write(b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 6, 0, 0, 0))
                + chunk(b"IDAT", zlib.compress(b"".join(rows), 9)) + chunk(b"IEND", b""))


def colour(name):
    m = re.match(r"([a-z0-9_]+?)_?(\d*)$", name)
    base, num = m.group(1), int(m.group(2) or 0)
    hue = (zlib.crc32(base.encode()) % 360) / 360
    r, g, b = colorsys.hls_to_rgb(hue, 0.30 + (num % 10) * 0.04, 0.75)
    return int(r * 255), int(g * 255), int(b * 255)


for arg in sys.argv[1:]:
    name, _, word = arg.partition("=")
    path = os.path.join(OUT, name + ".png")
    if name in HANDLES:
        subprocess.run(["convert", "-size", "40x40", "xc:none", "-fill", "rgb(%d,%d,%d)" % colour(name), "-draw",
                        "circle 19.5,19.5 19.5,0", "-fill", "white", "-gravity", "center", "-pointsize", "10", "-annotate",
                        "0", word, os.path.join(OUT + "-nodpi", name + ".png")], check=True)
    elif word:
        r, g, b = colour(name)
        subprocess.run(["convert", "-size", "96x96", "xc:rgb(%d,%d,%d)" % (r, g, b), "-fill", "white", "-gravity", "center",
                        "-pointsize", "26", "-annotate", "0", word, path], check=True)
    else:
        png(path, 48, colour(name))
