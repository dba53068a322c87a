#!/usr/bin/env python3
"""Pins the resource ids that the code reads through its numeric tables (ViewIds, DrawableResources, ...) or as
literals: every table name (or literal) used in the staged sources gets a <public> entry with the table's value,
ids also an <item type="id">. Writes values/public.xml and values/ids.xml under the res dir given (argv[2]).
Called by android-res.sh with the staged sources (argv[1]); the tables themselves are read from src/main/java.
A name that no resource dir (src/main/res, the AARs' res) defines is not pinned but listed on stderr."""
import glob, os, re, sys

TYPES = {0x05: "bool", 0x07: "dimen", 0x08: "drawable", 0x0a: "id", 0x0b: "integer", 0x0e: "menu", 0x11: "raw",
         0x12: "string", 0x16: "xml"}
TABLES = {"ViewIds", "DrawableResources", "Drawables", "StringResourceIds", "ResourceIds", "IntegerResources",
          "ResourceBools", "SoundRes", "MenuRes", "Dimens", "InstantRunRepository"}
staged, out = sys.argv[1], sys.argv[2]
by_table, by_value = {}, {}
for root, _, files in os.walk("src/main/java"):
    for f in files:
        if f[:-5] in TABLES and f.endswith(".java"):
            text = open(os.path.join(root, f)).read()
            for name, value in re.findall(r"\b(\w+)\s*=\s*(213[12]\d{6})\s*;", text):
                by_table.setdefault(f[:-5], {})[name] = int(value)
                by_value[int(value)] = name
defined = set()
for res in ["src/main/res"] + glob.glob("target/aar/*/res"):
    for path in glob.glob(res + "/*/*"):
        folder, name = path.split("/")[-2:]
        if folder.startswith("values"):
            text = open(path, errors="replace").read()
            for tag, kind, n in re.findall(r'<(\w+)(?: type="(\w+)")?[^>]*? name="([^"]+)"', text):
                defined.add((kind or {"integer-array": "array", "string-array": "array"}.get(tag, tag), n))
        else:
            defined.add((folder.split("-")[0], name.split(".")[0]))
pins = {}
for root, _, files in os.walk(staged):
    for f in files:
        if f[:-5] in TABLES and f.endswith(".java"):
            continue
        text = open(os.path.join(root, f), errors="replace").read()
        for table, name in re.findall(r"\b(" + "|".join(TABLES) + r")\.(\w+)", text):
            if name in by_table.get(table, {}):
                pins[name, by_table[table][name]] = 1
        for value in re.findall(r"\b(2131\d{6})\b", text):
            if int(value) in by_value:
                pins[by_value[int(value)], int(value)] = 1
os.makedirs(out + "/values", exist_ok=True)
with open(out + "/values/public.xml", "w") as pub, open(out + "/values/ids.xml", "w") as ids:
    pub.write("<resources>\n")
    ids.write("<resources>\n")
    for name, value in sorted(pins, key=lambda p: p[1]):
        kind = TYPES[(value >> 16) & 0xff]
        if kind != "id" and (kind, name) not in defined:
            print(f"res-pins: {kind}/{name} is not defined", file=sys.stderr)
            continue
        pub.write(f'    <public type="{kind}" name="{name}" id="0x{value:08x}"/>\n')
        if kind == "id":
            ids.write(f'    <item type="id" name="{name}"/>\n')
    pub.write("</resources>\n")
    ids.write("</resources>\n")
