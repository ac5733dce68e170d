/*
 * Lists the fully qualified top-level class names under a package, subpackages included, by asking
 * the context class loader for every resource at the package path. Jar URLs are read entry by
 * entry, file URLs are walked as directory trees, and other protocols are skipped. Names
 * containing '$' (nested and anonymous classes) are left out, and a class present in several roots
 * is listed once per root.
 */
package com.brivinia.partner.platform.task.dynamic.utils;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * 扫描classpath上某个包(含子包)下的类名，目录和jar均支持
 */
public class ClasspathPackageScanner {

    private final String basePackage;

    public ClasspathPackageScanner(String basePackage) {
        this.basePackage = basePackage;
    }

    public List<String> getFullyQualifiedClassNameList() throws IOException {
        List<String> names = new ArrayList<>();
        String path = basePackage.replace('.', '/');
        Enumeration<URL> urls = Thread.currentThread().getContextClassLoader().getResources(path);
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            if ("jar".equals(url.getProtocol())) {
                JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                Enumeration<JarEntry> entries = jar.entries();
                while (entries.hasMoreElements()) {
                    String name = entries.nextElement().getName();
                    // Jar entry names are full paths, so only those under the package path plus
                    // '/' are kept; com/x/task/A.class becomes com.x.task.A, with 6 being the
                    // length of '.class'.
                    if (name.startsWith(path + "/") && name.endsWith(".class") && !name.contains("$")) {
                        names.add(name.substring(0, name.length() - 6).replace('/', '.'));
                    }
                }
            } else if ("file".equals(url.getProtocol())) {
                // The URL path is percent-decoded so that a directory with a space (%20) resolves
                // to a real file.
                scan(new File(URLDecoder.decode(url.getFile(), StandardCharsets.UTF_8)), basePackage, names);
            }
        }
        return names;
    }

    private void scan(File dir, String pkg, List<String> names) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if (file.isDirectory()) {
                // Each subdirectory extends the package name, so base/sub/B.class yields
                // base.sub.B.
                scan(file, pkg + "." + name, names);
            } else if (name.endsWith(".class") && !name.contains("$")) {
                names.add(pkg + "." + name.substring(0, name.length() - 6));
            }
        }
    }
}
