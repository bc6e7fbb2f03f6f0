#!/usr/bin/env python3
"""Writes res/values/public.xml for the build: every resource that the first commit's R pieces
(src/main/java/com/elvinix/mobile/R*.java) name and that src/main/res defines keeps the id they give.
Usage: public.py R_DIR RES_DIR OUT_FILE"""
import glob, os, re, sys
import xml.etree.ElementTree as ET

r_dir, res_dir, out = sys.argv[1:4]

# type -> name -> id, from the R pieces
given = {}
for path in sorted(glob.glob(os.path.join(r_dir, 'R*.java'))):
	kind = None
	for line in open(path, encoding='utf-8'):
		m = re.search(r'class\s+(\w+)\s*\{', line)
		if m and m.group(1) != 'R':
			kind = m.group(1)
			continue
		m = re.search(r'int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+|[0-9]+)\s*;', line)
		if m and kind and kind != 'styleable':
			given.setdefault(kind, {})[m.group(1)] = '0x%08x' % int(m.group(2), 0)

# type -> {R name: resource name}, from res/
defined = {}
def define(kind, name):
	defined.setdefault(kind, {})[name.replace('.', '_')] = name

VALUE_TAGS = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style', 'bool': 'bool',
	'integer': 'integer', 'string-array': 'array', 'integer-array': 'array', 'array': 'array',
	'plurals': 'plurals', 'attr': 'attr', 'drawable': 'drawable', 'fraction': 'fraction'}
for folder in sorted(os.listdir(res_dir)):
	kind = folder.split('-')[0]
	for f in sorted(os.listdir(os.path.join(res_dir, folder))):
		path = os.path.join(res_dir, folder, f)
		if kind == 'values':
			if f == 'public.xml':
				continue
			for el in ET.parse(path).getroot():
				name = el.get('name')
				if el.tag == 'item' and el.get('type'):
					define(el.get('type'), name)
				elif el.tag == 'declare-styleable':
					for attr in el.findall('attr'):
						if attr.get('format') or len(attr):
							define('attr', attr.get('name'))
				elif el.tag in VALUE_TAGS:
					define(VALUE_TAGS[el.tag], name)
		else:
			define(kind, f.split('.')[0])
			if f.endswith('.xml'):
				for m in re.finditer(r'@\+id/(\w+)', open(path, encoding='utf-8').read()):
					define('id', m.group(1))

lines = ['<?xml version="1.0" encoding="utf-8"?>', '<!-- Written by build/public.py: the ids of the first commit\'s R pieces -->', '<resources>']
for kind in sorted(given):
	for rname, rid in sorted(given[kind].items(), key=lambda e: e[1]):
		name = defined.get(kind, {}).get(rname)
		if name:
			lines.append('\t<public type="%s" name="%s" id="%s"/>' % (kind, name, rid))
lines.append('</resources>')
os.makedirs(os.path.dirname(out), exist_ok=True)
open(out, 'w', encoding='utf-8').write('\n'.join(lines) + '\n')
