#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): unpacks the AAR dependencies that Maven copied into
target/aar, puts their classes on the class path, runs Debian's aapt over the app's and the AARs'
resources to make R and target/resources.ap_, and tells Robolectric where those are."""
import os, re, shutil, subprocess, zipfile

base = os.path.dirname(os.path.abspath(__file__))
target = os.path.join(base, "target")
unpacked = os.path.join(target, "aar-unpacked")
framework = "/usr/share/android-framework-res/framework-res.apk"


def unpack(aar, classes_dir):
    out = os.path.join(unpacked, os.path.basename(aar)[:-4])
    shutil.rmtree(out, ignore_errors=True)
    with zipfile.ZipFile(aar) as z:
        z.extractall(out)
    jars = [os.path.join(out, "classes.jar")]
    libs = os.path.join(out, "libs")
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")]
    for jar in jars:
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(classes_dir, [n for n in z.namelist() if not n.startswith("META-INF/")])
    return out


def main():
    main_dir, test_dir = os.path.join(target, "aar", "main"), os.path.join(target, "aar", "test")
    main_aars = sorted(os.listdir(main_dir))
    res_dirs, packages = [], []
    for name in main_aars:
        out = unpack(os.path.join(main_dir, name), os.path.join(target, "classes"))
        res = os.path.join(out, "res")
        if os.path.isdir(res):
            res_dirs.append(res)
            # aapt v1 reads no short <id name="x"/> of aapt2's.
            values = os.path.join(res, "values")
            for f in os.listdir(values) if os.path.isdir(values) else []:
                path = os.path.join(values, f)
                with open(path, encoding="utf-8") as fh:
                    text = fh.read()
                fixed = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                if fixed != text:
                    with open(path, "w", encoding="utf-8") as fh:
                        fh.write(fixed)
        rtxt = os.path.join(out, "R.txt")
        if os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
            with open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8") as fh:
                packages.append(re.search(r'package="([^"]+)"', fh.read()).group(1))
    for name in sorted(set(os.listdir(test_dir)) - set(main_aars)):
        unpack(os.path.join(test_dir, name), os.path.join(target, "test-classes"))

    gen = os.path.join(target, "generated-sources", "r")
    os.makedirs(gen, exist_ok=True)
    manifest = os.path.join(base, "src", "main", "AndroidManifest.xml")
    apk = os.path.join(target, "resources.ap_")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest, "-I", framework,
           "-S", os.path.join(base, "src", "main", "res")]
    for res in res_dirs:
        cmd += ["-S", res]
    cmd += ["-J", gen, "--extra-packages", ":".join(packages), "-F", apk]
    subprocess.run(cmd, check=True)

    config = os.path.join(target, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w", encoding="utf-8") as fh:
        fh.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n"
                 % (manifest, apk, "com.adrenalineoffroadoutfitters"))


main()
