#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: pins the ids that the committed R.java files give to every
resource that src/main/res holds (aapt refuses a <public> for a resource that does not exist).
Run from the project folder after adding or removing a resource: python3 tools/public-xml.py"""
import os, re, sys
from xml.etree import ElementTree

ids = {}
for dp, _, fs in os.walk('src/main/java'):
    if 'R.java' not in fs: continue
    typ = None
    for line in open(os.path.join(dp, 'R.java'), encoding='utf-8'):
        m = re.search(r'static final class (\w+)', line)
        if m: typ = m.group(1); continue
        m = re.search(r'public static (?:final )?int (\w+) = (0x[0-9a-fA-F]+|\d+);', line)
        if m and typ:
            v = int(m.group(2), 0)
            if ids.setdefault((typ, m.group(1)), v) != v:
                sys.exit(f'conflicting ids for {typ}/{m.group(1)}')

res, have = 'src/main/res', set()
for d in os.listdir(res):
    for f in os.listdir(os.path.join(res, d)):
        if d.startswith('values'):
            if f == 'public.xml': continue
            for e in ElementTree.parse(os.path.join(res, d, f)).getroot():
                typ = e.get('type') or {'string-array': 'array', 'integer-array': 'array'}.get(e.tag, e.tag)
                have.add((typ, e.get('name').replace('.', '_')))
        else:
            have.add((d.split('-')[0], f.split('.')[0]))

with open(os.path.join(res, 'values', 'public.xml'), 'w') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- written by tools/public-xml.py from the committed R.java files -->\n<resources>\n')
    for (typ, name), v in sorted(ids.items(), key=lambda kv: kv[1]):
        if (typ, name) in have:
            xname = name
            if typ == 'style':
                xname = next((e.get('name') for d in os.listdir(res) if d.startswith('values')
                              for f in os.listdir(os.path.join(res, d)) if f != 'public.xml'
                              for e in ElementTree.parse(os.path.join(res, d, f)).getroot()
                              if e.tag == 'style' and e.get('name').replace('.', '_') == name), name)
            out.write(f'  <public type="{typ}" name="{xname}" id="0x{v:08x}"/>\n')
    out.write('</resources>\n')
