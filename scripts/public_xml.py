#!/usr/bin/env python3
"""Writes <res>/values/public.xml from the R$*.java files, so that aapt gives each resource the id
that those files hold. attr and anim are left out: Debian's aapt must number attr as its first type
(0x7f01...), so attr and anim ids are made anew, and the code names them as R.attr.x / R.anim.x.
Style names take dots where R has underscores (R.style.AppTheme_Autumn is style AppTheme.Autumn).

Usage: public_xml.py <folder of R$*.java> <res folder>
"""
import glob
import os
import re
import sys

SKIPPED = {'attr', 'anim', 'styleable'}


def main(r_dir, res_dir):
    entries = []
    for path in sorted(glob.glob(os.path.join(r_dir, 'R$*.java'))):
        kind = os.path.basename(path)[2:-5]
        if kind in SKIPPED:
            continue
        text = open(path, encoding='utf-8').read()
        for name, value in re.findall(r'int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+)\s*;', text):
            if kind == 'style':
                name = name.replace('_', '.')
            entries.append((kind, name, value.lower()))
    os.makedirs(os.path.join(res_dir, 'values'), exist_ok=True)
    with open(os.path.join(res_dir, 'values', 'public.xml'), 'w', encoding='utf-8') as out:
        out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for kind, name, value in entries:
            out.write('    <public type="%s" name="%s" id="%s" />\n' % (kind, name, value))
        out.write('</resources>\n')


if __name__ == '__main__':
    main(sys.argv[1], sys.argv[2])
