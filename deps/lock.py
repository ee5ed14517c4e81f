#!/usr/bin/env python3
"""Gradle-like resolution of an Android (AAR) dependency tree, written out as a flat Maven parent POM.

    python3 deps/lock.py [TOP_FILE [OUT_POM [ARTIFACT_ID]]]     (defaults: deps/top.txt deps/pom.xml android-deps)

TOP_FILE lists groupId:artifactId:version, one per line ('test ' prefix = test scope, '#' comments).
Why: Maven alone cannot resolve androidx trees. (1) androidx POMs pin siblings with hard ranges ([1.7.2]) that
clash ("Could not resolve version conflict"); (2) many POMs reference AAR-only artifacts without <type>aar</type>,
so Maven asks for a .jar that does not exist ("Could not find artifact androidx.core:core-ktx:jar:1.13.1");
(3) Maven's nearest-wins would pick old versions where Gradle picks the highest.
What it does: walks the POMs (fetched by Maven itself), highest version wins, [x] counts as x, each POM's
<dependencyManagement> (Gradle's alignment constraints) raises the versions of nodes present, aar/jar comes
from <packaging>, Kotlin-multiplatform root modules (X depending on X-android / X-jvm) are skipped.
Output: every node as a direct dependency with the right <type> and <exclusions>*:*</exclusions>, so Maven
never walks these POMs itself. A POM with a <parent> or ${properties} is not walked: it is emitted without
exclusions and Maven resolves its subtree.
"""
import os, re, subprocess, sys, tempfile

HERE = os.path.dirname(os.path.abspath(__file__))
REPO = os.environ.get('M2_REPO', os.path.expanduser('~/.m2/repository'))
MISSING = set()          # POMs the repository does not serve


def vkey(v):
    key = []
    for p in re.split(r'[.\-]', v):
        if p.isdigit():
            key.append((2, int(p)))
        else:
            m = re.match(r'([a-zA-Z]+)(\d*)', p)
            q = {'alpha': 0, 'beta': 1, 'rc': 2}.get(m.group(1).lower(), 0) if m else 0
            key.append((1, q * 1000 + (int(m.group(2)) if m and m.group(2) else 0)))
    return key + [(1.5, 0)]          # a release sorts above its qualifiers


def pom_path(g, a, v):
    return f"{REPO}/{g.replace('.', '/')}/{a}/{v}/{a}-{v}.pom"


def fetch(coords):
    """Let Maven download the POMs: one run per batch, <type>pom</type> dependencies without transitives."""
    coords = [c for c in coords if c not in MISSING and not os.path.exists(pom_path(*c))]
    if not coords:
        return
    deps = ''.join(f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
                   '<type>pom</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>'
                   '</exclusion></exclusions></dependency>\n' for g, a, v in coords)
    with tempfile.TemporaryDirectory() as d:
        with open(f'{d}/pom.xml', 'w') as f:
            f.write('<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
                    '<groupId>tmp</groupId><artifactId>tmp</artifactId><version>1</version>'
                    + (f'<repositories><repository><id>deps-standins</id><url>file://{HERE}/repo</url></repository></repositories>'
                       if os.path.isdir(f'{HERE}/repo') else '')      # stand-in POMs that served POMs import (deps/repo)
                    + f'<dependencies>{deps}</dependencies></project>')
        r = subprocess.run(['mvn', '-B', '-q', '-f', f'{d}/pom.xml',
                            'org.apache.maven.plugins:maven-dependency-plugin:3.8.1:resolve'],
                           capture_output=True, text=True)
    if r.returncode:
        bad = {tuple(x.split(':')[i] for i in (0, 1, 3))
               for x in re.findall(r'([\w.\-]+:[\w.\-]+:pom:[\w.\-]+)', r.stdout + r.stderr)} & set(coords)
        if not bad:
            sys.exit('could not fetch POMs:\n' + (r.stdout + r.stderr)[-3000:])
        MISSING.update(bad)
        fetch([c for c in coords if c not in bad])


def read(g, a, v):
    """-> (packaging, deps, constraints, opaque)"""
    if (g, a, v) in MISSING:
        return 'missing', [], [], True
    s = open(pom_path(g, a, v), encoding='utf-8').read()
    s = re.sub(r'<!--.*?-->', '', s, flags=re.S)
    pkg = re.search(r'<packaging>(.*?)</packaging>', s)
    mgmt = re.search(r'<dependencyManagement>(.*?)</dependencyManagement>', s, re.S)
    body = re.sub(r'<dependencyManagement>.*?</dependencyManagement>', '', s, flags=re.S)
    body = re.sub(r'<build>.*?</build>|<profiles>.*?</profiles>', '', body, flags=re.S)
    opaque = '<parent>' in s

    managed = {}

    def parse(txt, runtime_only):
        nonlocal opaque
        out = []
        for d in re.findall(r'<dependency>(.*?)</dependency>', txt, re.S):
            f = lambda t: (re.search(f'<{t}>(.*?)</{t}>', d) or [None, None])[1]
            if runtime_only and (f('scope') in ('test', 'provided', 'system') or f('optional') == 'true'):
                continue
            if f('scope') == 'import' or f('type') == 'pom':
                continue
            ver = (f('version') or managed.get((f('groupId'), f('artifactId'))) or '').strip('[]()').split(',')[0]
            if not ver:
                continue          # version from an imported BOM (kotlin-stdlib): the project declares it anyway
            if '$' in ver + f('groupId') + f('artifactId'):
                opaque |= runtime_only
                continue
            out.append((f('groupId'), f('artifactId'), ver))
        return out

    cons = parse(mgmt.group(1), False) if mgmt else []
    managed.update({(g, a): v for g, a, v in cons})
    deps = parse(body, True)
    return (pkg.group(1) if pkg else 'jar'), deps, cons, opaque


def resolve(top):
    sel = {(g, a): v for g, a, v in top}      # (g,a) -> selected version
    info = {}                                 # (g,a,v) -> read()
    while True:
        seen, frontier = set(), [(g, a) for g, a, _ in top]
        while frontier:                       # the graph reachable with the current versions, level by level
            frontier = [ga for ga in dict.fromkeys(frontier) if ga not in seen]
            seen.update(frontier)
            todo = [ga + (sel[ga],) for ga in frontier if ga + (sel[ga],) not in info]
            fetch(todo)
            for k in todo:
                info[k] = read(*k)
            nxt = []
            for ga in frontier:
                pkg, deps, _, opaque = info[ga + (sel[ga],)]
                if opaque:
                    continue
                for dg, da, dv in deps:
                    sel.setdefault((dg, da), dv)
                    nxt.append((dg, da))
            frontier = nxt
        changed, used = False, dict(sel)       # highest of all edges + alignment constraints of present nodes
        for ga in seen:
            _, deps, cons, opaque = info[ga + (used[ga],)]
            if opaque:
                continue
            for g, a, v in deps + [c for c in cons if (c[0], c[1]) in seen]:
                if vkey(v) > vkey(sel[(g, a)]):
                    sel[(g, a)], changed = v, True
        if not changed:
            break
    nodes = {}
    for g, a in seen:
        v = sel[(g, a)]
        pkg, deps, _, opaque = info[(g, a, v)]
        sibling = {(g, a + '-android'), (g, a + '-jvm')}
        if pkg == 'missing' and not (sibling & seen):
            sys.exit(f'POM not served: {g}:{a}:{v}')
        if pkg in ('missing', 'pom') or any((dg, da) in sibling for dg, da, _ in deps):
            continue                          # Kotlin-multiplatform root module / POM-only: no usable artifact
        nodes[(g, a)] = (v, 'aar' if pkg == 'aar' else 'jar', not opaque)
    return nodes


def main():
    top_file = sys.argv[1] if len(sys.argv) > 1 else f'{HERE}/top.txt'
    out_pom = sys.argv[2] if len(sys.argv) > 2 else f'{HERE}/pom.xml'
    artifact = sys.argv[3] if len(sys.argv) > 3 else 'android-deps'
    main_top, test_top = [], []
    for line in open(top_file):
        line = line.split('#')[0].strip()
        is_test = line.startswith('test ')
        c = tuple(line[5:].strip().split(':') if is_test else line.split(':'))
        if len(c) == 3:
            (test_top if is_test else main_top).append(c)
    main_nodes = resolve(main_top)
    nodes = resolve(main_top + test_top) if test_top else main_nodes
    xml = []
    for (g, a), (v, t, excl) in sorted(nodes.items()):
        x = f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
        x += f'<type>{t}</type>' if t != 'jar' else ''
        x += '<scope>test</scope>' if (g, a) not in main_nodes else ''
        x += '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>' if excl else ''
        xml.append(x + '</dependency>')
    rel = os.path.relpath(top_file, os.path.dirname(os.path.abspath(out_pom)))
    with open(out_pom, 'w') as f:
        f.write(f'''<?xml version="1.0" encoding="UTF-8"?>
<!-- GENERATED by deps/lock.py from {rel}: do not edit, rerun the script -->
<project xmlns="http://maven.apache.org/POM/4.0.0">
  <modelVersion>4.0.0</modelVersion>
  <groupId>com.callelor.moment</groupId>
  <artifactId>{artifact}</artifactId>
  <version>1</version>
  <packaging>pom</packaging>
  <dependencies>
{chr(10).join(xml)}
  </dependencies>
</project>
''')
    n_aar = sum(1 for v, t, _ in nodes.values() if t == 'aar')
    print(f'{n_aar} aar + {len(nodes) - n_aar} jar dependencies -> {out_pom}')


if __name__ == '__main__':
    main()
