#!/usr/bin/env python3
"""Does what the Android Gradle plugin would do before javac, for the Maven build:
unpacks the AARs that Maven copied to target/aars (classes.jar and libs/*.jar into target/classes,
res/ beside them), links src/main/res with the AARs' res through Debian's aapt (R.java for the app and
each library package, and the resource APK that Robolectric reads), and lays out target/app-src: the
sources of src/main/java and stubs/java less those named in left-out.txt."""
import fnmatch, glob, os, re, shutil, subprocess, sys, zipfile

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
target = os.path.join(root, "target")
framework = "/usr/share/android-framework-res/framework-res.apk"
classes = os.path.join(target, "classes")
os.makedirs(classes, exist_ok=True)

# 1. AARs: classes and res
res_dirs, packages = [], []
for aar in sorted(glob.glob(os.path.join(target, "aars", "*.aar"))):
    out = os.path.join(target, "aar", os.path.basename(aar)[:-4])
    if not os.path.isdir(out):
        with zipfile.ZipFile(aar) as z:
            z.extractall(out, [n for n in z.namelist() if not n.startswith("jni/")])
        for jar in [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar")):
            if os.path.isfile(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(classes, [n for n in z.namelist() if not n.startswith("META-INF/")])
        res = os.path.join(out, "res")
        # Debian's aapt refuses the <id name=".."/> form that newer AARs use, and knows no android:lStar: an attr of
        # the library's own under the name R gives it (ColorStateListItem_android_lStar) stands in for it
        for f in glob.glob(os.path.join(res, "values*", "*.xml")):
            text = open(f, encoding="utf-8").read()
            fixed = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            fixed = re.sub(r'<attr name="android:lStar"\s*/>', '<attr name="android_lStar" format="float"/>', fixed)
            if fixed != text:
                open(f, "w", encoding="utf-8").write(fixed)
    if os.path.isdir(os.path.join(out, "res")) and os.listdir(os.path.join(out, "res")):
        res_dirs.append(os.path.join(out, "res"))
        manifest = open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8").read()
        packages.append(re.search(r'package="([^"]+)"', manifest).group(1))

# 2. aapt: R classes and the resource APK
gen = os.path.join(target, "generated-sources", "r")
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
apk = os.path.join(target, "resources.ap_")
manifest = os.path.join(root, "src", "main", "AndroidManifest.xml")
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors", "-M", manifest,
       "-I", framework, "-S", os.path.join(root, "src", "main", "res")]
for r in res_dirs:
    cmd += ["-S", r]
packages.append("com.bigkoo.pickerview")  # its stand-in in stubs/ reads its R
cmd += ["--extra-packages", ":".join(sorted(set(packages)))]
assets = os.path.join(root, "src", "main", "assets")
if os.path.isdir(assets):
    cmd += ["-A", assets]
cmd += ["-J", gen, "-F", apk]
subprocess.run(cmd, check=True)
config = os.path.join(target, "test-classes", "com", "android", "tools")
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, "test_config.properties"), "w") as f:
    f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.ralrinia.app\n"
            % (manifest, apk))

# 3. The sources javac sees: src/main/java and stubs/java less left-out.txt, and the R classes
left_out = []
for line in open(os.path.join(root, "left-out.txt"), encoding="utf-8"):
    pattern = line.split("#", 1)[0].strip()
    if pattern:
        left_out.append(pattern)
src = os.path.join(target, "app-src")
shutil.rmtree(src, ignore_errors=True)
for base in ("src/main/java", "stubs/java", "target/generated-sources/r"):
    top = os.path.join(root, base)
    for d, _, files in os.walk(top):
        for name in files:
            rel = os.path.relpath(os.path.join(d, name), top)
            if base == "src/main/java" and any(fnmatch.fnmatchcase(rel, p) for p in left_out):
                continue
            dest = os.path.join(src, rel)
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            if os.path.lexists(dest):
                sys.exit("two sources for " + rel)
            os.symlink(os.path.join(d, name), dest)
