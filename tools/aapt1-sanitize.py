#!/usr/bin/env python3
"""Make an AAR's res/ (written for aapt2) digestible by aapt v1. Edits files in place.
 - <id name="x"/>                      -> <item type="id" name="x"/>
 - a repeated <attr name="..."/> inside one <declare-styleable> -> dropped (aapt2 tolerates it)
 - format="..." on a framework attr (<attr format="float" name="android:alpha"/>) -> dropped
 - <attr name="android:lStar"/> (API 31, unknown to the Android 10 framework-res.apk) -> dropped;
   android-res.sh then aliases R.styleable.ColorStateListItem_android_lStar to ..._lStar
 - "@id/x" in layout/menu/xml files    -> "@+id/x" (aapt2 lets a layout refer to an id
                                          declared later in another file; aapt v1 does not)
"""
import os, re, sys

ID_RE = re.compile(r'<id\s+name="([^"]+)"\s*/>')
STYLEABLE_RE = re.compile(r'(<declare-styleable\b[^>]*>)(.*?)(</declare-styleable>)', re.S)
ATTR_RE = re.compile(r'\s*<attr\b[^>]*?\bname="([^"]+)"[^>]*?/>|\s*<attr\b[^>]*?\bname="([^"]+)"[^>]*>.*?</attr>', re.S)
ANDROID_ATTR_FORMAT_RE = re.compile(r'(<attr\b[^>]*?)\s+format="[^"]*"([^>]*?\bname="android:[^"]+")|(<attr\b[^>]*?\bname="android:[^"]+")\s+format="[^"]*"')

def dedupe_styleable(m):
    seen, out, pos, body = set(), [], 0, m.group(2)
    for a in ATTR_RE.finditer(body):
        name = a.group(1) or a.group(2)
        out.append(body[pos:a.start()])
        if name not in seen:
            seen.add(name)
            out.append(a.group(0))
        pos = a.end()
    out.append(body[pos:])
    return m.group(1) + ''.join(out) + m.group(3)

def main(res):
    for root, _, files in os.walk(res):
        kind = os.path.basename(root).split('-')[0]
        for f in files:
            if not f.endswith('.xml'):
                continue
            p = os.path.join(root, f)
            s = open(p, encoding='utf-8').read()
            t = s
            if kind == 'values':
                t = ID_RE.sub(r'<item type="id" name="\1"/>', t)
                if '<declare-styleable' in t:
                    t = re.sub(r'\s*<attr\s+name="android:lStar"\s*/>', '', t)
                    t = ANDROID_ATTR_FORMAT_RE.sub(lambda m: (m.group(1) or '') + (m.group(2) or '') + (m.group(3) or ''), t)
                    t = STYLEABLE_RE.sub(dedupe_styleable, t)
            else:
                t = re.sub(r'"@id/', '"@+id/', t)
            if t != s:
                open(p, 'w', encoding='utf-8').write(t)

if __name__ == '__main__':
    for d in sys.argv[1:]:
        main(d)
