#!/usr/bin/env python3
"""Build step (exec-maven-plugin, generate-sources): unpacks the AARs that Maven copied to
<target>/aar/{main,test}, puts their classes in <target>/aar-classes/{main,test}, and runs one
`aapt package` over the app's resources and every AAR's resources. It writes R.java for the app
and for each library package (<target>/generated-sources/r), the compiled resources
(<target>/resources.ap_) and the test_config.properties that Robolectric reads."""
import os, re, shutil, subprocess, sys, zipfile

base, target, framework = sys.argv[1:4]
res_dirs, packages = [], []


def dedupe_attrs(match):
    seen = set()

    def keep(attr):
        name = re.search(r'name="([^"]+)"', attr.group(0)).group(1)
        if name in seen:
            return ""
        seen.add(name)
        return attr.group(0)
    return re.sub(r'<attr name="[^"]+"(?:\s*/>|[^/]*?>.*?</attr>)', keep, match.group(0), flags=re.S)


for scope in ("main", "test"):
    classes = os.path.join(target, "aar-classes", scope)
    shutil.rmtree(classes, ignore_errors=True)
    os.makedirs(classes)
    folder = os.path.join(target, "aar", scope)
    for aar in sorted(os.listdir(folder)) if os.path.isdir(folder) else []:
        name = aar[:-4]
        with zipfile.ZipFile(os.path.join(folder, aar)) as z:
            for entry in z.namelist():
                if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                    with z.open(entry) as jar, zipfile.ZipFile(jar) as inner:
                        for member in inner.namelist():
                            if not member.startswith("META-INF/"):
                                inner.extract(member, classes)
            if scope != "main":
                continue
            manifest = z.read("AndroidManifest.xml").decode("utf-8")
            packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
            res = os.path.join(target, "aar-res", name)
            shutil.rmtree(res, ignore_errors=True)
            members = [e for e in z.namelist() if e.startswith("res/") and not e.endswith("/")]
            if not members:
                continue
            for entry in members:
                z.extract(entry, os.path.join(target, "aar-res-tmp", name))
            shutil.move(os.path.join(target, "aar-res-tmp", name, "res"), res)
            # Debian's aapt (API 29) rejects a few forms that newer tools take.
            for root, _, files in os.walk(res):
                for f in files:
                    if not f.endswith(".xml"):
                        continue
                    path = os.path.join(root, f)
                    text = open(path, encoding="utf-8").read()
                    if os.path.basename(root).startswith("values"):
                        fixed = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                        fixed = re.sub(r'<attr format="[^"]*" name="android:', '<attr name="android:', fixed)
                        fixed = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>',
                                       r'<item name="\1" type="dimen" format="fraction">\2</item>', fixed)
                        fixed = re.sub(r'<declare-styleable.*?</declare-styleable>', dedupe_attrs, fixed, flags=re.S)
                    else:
                        fixed = text.replace('"@id/', '"@+id/')
                    if fixed != text:
                        open(path, "w", encoding="utf-8").write(fixed)
            for d in os.listdir(res):
                version = re.search(r"-v(\d+)$", d)
                if version and int(version.group(1)) > 29:
                    shutil.rmtree(os.path.join(res, d))
            res_dirs.append(res)
shutil.rmtree(os.path.join(target, "aar-res-tmp"), ignore_errors=True)

gen = os.path.join(target, "generated-sources", "r")
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
manifest = os.path.join(base, "src", "main", "AndroidManifest.xml")
apk = os.path.join(target, "resources.ap_")
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest, "-I", framework,
       "-J", gen, "-F", apk, "-S", os.path.join(base, "src", "main", "res")]
for res in res_dirs:
    cmd += ["-S", res]
assets = os.path.join(base, "src", "main", "assets")
if os.path.isdir(assets):
    cmd += ["-A", assets]
cmd += ["--extra-packages", ":".join(sorted(set(packages) | {"com.onesignal", "com.codemybrainsout.ratingdialog", "com.borjabravo.readmoretextview"}))]
subprocess.run(cmd, check=True)

config = os.path.join(target, "classes", "com", "android", "tools")
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, "test_config.properties"), "w") as f:
    f.write(f"android_merged_manifest={manifest}\nandroid_resource_apk={apk}\n"
            "android_custom_package=com.melnezo.app\n")
