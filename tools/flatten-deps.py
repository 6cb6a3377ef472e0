#!/usr/bin/env python3
"""Dev-only helper: compute a Gradle-like (highest version wins) flat dependency list
for Android AAR/JAR dependencies that Maven's own resolution cannot handle
(hard [x] ranges, jar-typed references to aar-only artifacts).
Usage: flatten-deps.py seed-pom.xml [g:a:v initial pins...]  -> prints <dependency> elements (type from POM packaging,
all with *:* exclusions). Needs mvn + Maven Central."""
import re, subprocess, sys, os, tempfile
M2 = os.path.expanduser('~/.m2/repository')
seed = sys.argv[1]
def vkey(v):
    out = []
    for p in re.split(r'[.\-]', v.strip('[]').split(',')[0]):
        out.append((1, int(p), '') if p.isdigit() else (0, 0, p.lower()))
    return out
def packaging(g, a, v):
    f = f"{M2}/{g.replace('.', '/')}/{a}/{v}/{a}-{v}.pom"
    if not os.path.exists(f):
        subprocess.run(['mvn', '-q', '-B', 'dependency:get', f'-Dartifact={g}:{a}:{v}:pom', '-Dtransitive=false'], check=False, stdout=subprocess.DEVNULL)
    try:
        t = open(f).read()
    except OSError:
        return 'jar'
    m = re.search(r'<packaging>\s*([^<\s]+)\s*</packaging>', t)
    p = m.group(1) if m else 'jar'
    return {'bundle': 'jar'}.get(p, p)
W = tempfile.mkdtemp()
pins = {tuple(x.split(':')[:2]): x.split(':')[2] for x in sys.argv[2:]}
seedtxt = open(seed).read()
for it in range(6):
    dm = ''.join(f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>{t}</type></dependency>\n"
                 for (g, a), v in sorted(pins.items()) for t in ('jar', 'aar'))
    pom = seedtxt.replace('<dependencyManagement><dependencies>', '<dependencyManagement><dependencies>\n' + dm)
    open(f'{W}/pom.xml', 'w').write(pom)
    r = subprocess.run(['mvn', '-q', '-B', '-f', f'{W}/pom.xml', 'org.apache.maven.plugins:maven-dependency-plugin:3.8.1:tree',
                        '-Dverbose=true', f'-DoutputFile={W}/tree.txt'], capture_output=True, text=True)
    if r.returncode:
        print(r.stdout[-3000:], r.stderr[-3000:], file=sys.stderr); sys.exit(1)
    best, scopes = {}, {}
    for line in open(f'{W}/tree.txt').read().splitlines()[1:]:
        m = re.search(r'([\w.\-]+):([\w.\-]+):(\w+):([^:\s]+):(\w+)', line)
        if not m: continue
        g, a, t, v, s = m.groups()
        cands = [v] + re.findall(r'(?:managed from|conflict with) ([^;)\s]+)', line)
        for c in cands:
            c = c.strip('[]')
            if (g, a) not in best or vkey(c) > vkey(best[(g, a)]): best[(g, a)] = c
        order = ['test', 'provided', 'runtime', 'compile']
        if s in order and ((g, a) not in scopes or order.index(s) > order.index(scopes[(g, a)])): scopes[(g, a)] = s
    if best == pins: break
    pins = best
for (g, a), v in sorted(pins.items()):
    t = packaging(g, a, v)
    if t == 'pom': continue
    s = scopes.get((g, a), 'compile')
    s = '' if s == 'compile' else f"<scope>{s}</scope>"
    print(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>{t}</type>{s}"
          f"<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>")
