#!/usr/bin/env python3
"""Rewrites the build list in pom.xml: maven-compiler-plugin's <includes> get every file under
src/main/java whose reference closure type-checks, <testExcludes> every test whose closure does not.

Run from the project root after `mvn -q -B -DskipTests generate-sources` (R, R2 and the AAR classes in
target/). It type-checks all sources with javac (all errors, not only the first layer), follows a
textual reference graph (imports, same-package names, qualified names), and keeps a file only when no
file it reaches has an error. Confirm with `mvn -B test` before committing the pom.
"""
import collections, os, re, subprocess, tempfile

ROOTS = ["src/main/java", "stubs", "src/test/java", "target/generated-sources/r"]
# Second copies that the README keeps out although they compile (one copy of a class is built).
OUT = ["src/main/java/com/dorvinia/lizhifm/common/base/views/fragment/ActivityResultFragment.java"]


def classpath():
    subprocess.run(["mvn", "-q", "-B", "dependency:build-classpath", "-Dmdep.outputFile=target/build-list.cp"], check=True)
    return open("target/build-list.cp").read().strip() + os.pathsep + "target/classes"


def error_files(srcs):
    with tempfile.TemporaryDirectory() as tmp:
        open(f"{tmp}/srcs", "w").write("\n".join(srcs))
        r = subprocess.run(["javac", "-J-Xmx10g", "-proc:none", "-nowarn", "-encoding", "UTF-8", "-Xmaxerrs", "10000000",
                            "-implicit:none", "-XDshould-stop.ifError=FLOW", "-XDshould-stop.ifNoError=FLOW",
                            "-cp", classpath(), "-d", tmp, f"@{tmp}/srcs"], capture_output=True, text=True)
    open("target/build-list.errors", "w").write(r.stderr)
    return {m.group(1) for m in re.finditer(r"^(\S+\.java):\d+: error", r.stderr, re.M)}


def main():
    srcs = [os.path.join(d, f) for root in ROOTS for d, _, fs in os.walk(root) for f in fs
            if f.endswith(".java") and not re.search(r"\.\d+\.java$", f)]
    bad = error_files(srcs) | set(OUT)
    by_fqn, by_pkg, text = {}, collections.defaultdict(dict), {}
    for f in srcs:
        s = re.sub(r"//[^\n]*|/\*.*?\*/", "", open(f, encoding="utf-8", errors="replace").read(), flags=re.S)
        m = re.search(r"^\s*package\s+([\w.]+)\s*;", s, re.M)
        pkg, name = (m.group(1) if m else ""), os.path.basename(f)[:-5]
        by_fqn[pkg + "." + name] = f
        by_pkg[pkg][name] = f
        text[f] = (pkg, s)
    users = collections.defaultdict(set)
    for f, (pkg, s) in text.items():
        names = set(re.findall(r"\b[A-Z]\w*\b", s))
        deps = {by_pkg[pkg][n] for n in names if n in by_pkg[pkg]}
        for imp in re.findall(r"^\s*import\s+(?:static\s+)?([\w.]+(?:\.\*)?)\s*;", s, re.M):
            if imp.endswith(".*"):
                deps |= {by_pkg[imp[:-2]][n] for n in names if n in by_pkg.get(imp[:-2], {})}
                imp = imp[:-2]
            parts = imp.split(".")
            deps |= {by_fqn[q] for q in (".".join(parts[:i]) for i in range(len(parts), 0, -1)) if q in by_fqn}
        for q in set(re.findall(r"\b(?:com|pay|retrofit2|taskmanger|fm|io|me|net|org|cn|android)\.[\w.]+", s)):
            parts = q.split(".")
            hit = next((by_fqn[p] for p in (".".join(parts[:i]) for i in range(len(parts), 1, -1)) if p in by_fqn), None)
            if hit:
                deps.add(hit)
        for d in deps - {f}:
            users[d].add(f)
    closed, stack = set(bad), list(bad)
    while stack:
        for u in users[stack.pop()]:
            if u not in closed:
                closed.add(u)
                stack.append(u)
    main_ok = sorted(f[len("src/main/java/"):] for f in srcs if f.startswith("src/main/java/") and f not in closed)
    tests_out = sorted(f[len("src/test/java/"):] for f in srcs if f.startswith("src/test/java/") and f in closed)
    pom = open("pom.xml").read()
    inc = "".join(f"            <include>{p}</include>\n" for p in ["**/R.java", "**/R2.java"] + main_ok)
    exc = "".join(f"            <testExclude>{p}</testExclude>\n" for p in tests_out)
    pom = re.sub(r"(<includes>\n).*?(          </includes>)", lambda m: m.group(1) + inc + m.group(2), pom, flags=re.S)
    pom = re.sub(r"(<testExcludes>\n).*?(          </testExcludes>)", lambda m: m.group(1) + exc + m.group(2), pom, flags=re.S)
    open("pom.xml", "w").write(pom)
    print(f"{len(srcs)} sources, {len(bad)} with errors; {len(main_ok)} main files in the build, {len(tests_out)} tests left out")


if __name__ == "__main__":
    main()
