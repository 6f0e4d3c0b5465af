/*
 * Turns a dotted package into class-path resources through the context class loader. Class files
 * are then listed from jar entries, or by recursing through directories, and each name found is
 * loaded without initializing it. All results collect in one list that the helpers share, in the
 * order they are found.
 */
package com.alvovia.datasong.client.util;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Finds the classes of a package and its subpackages on the class path, in directories and in
 * jars.
 */
public class PackageScannerUtils {

    /**
     * Classes that cannot be loaded are skipped, and a package that cannot be read gives what was
     * found so far.
     */
    public static List<Class<?>> getAllClassesByPacakge(String packagePath) {
        List<Class<?>> classes = new ArrayList<>();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        // Resource lookup needs slash form, so com.alvovia.datasong becomes com/alvovia/datasong.
        String path = packagePath.replace('.', '/');
        try {
            Enumeration<URL> urls = loader.getResources(path);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if ("jar".equals(url.getProtocol())) {
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    Enumeration<JarEntry> entries = jar.entries();
                    while (entries.hasMoreElements()) {
                        String name = entries.nextElement().getName();
                        // Every entry of the whole jar is checked against the prefix with a
                        // trailing slash, so a sibling package such as com/abc does not match
                        // com/ab, while subpackage entries do.
                        if (name.startsWith(path + "/") && name.endsWith(".class")) {
                            // Dropping the six characters of ".class" and turning slashes into
                            // dots gives the binary class name.
                            addClass(classes, loader, name.substring(0, name.length() - 6).replace('/', '.'));
                        }
                    }
                } else if ("file".equals(url.getProtocol())) {
                    // URL paths percent-encode characters such as spaces, so the file path is
                    // decoded before use.
                    scanDirectory(classes, loader, new File(URLDecoder.decode(url.getFile(), "UTF-8")), packagePath);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return classes;
    }

    private static void scanDirectory(List<Class<?>> classes, ClassLoader loader, File dir, String packageName) {
        File[] files = dir.listFiles();
        // listFiles returns null when dir is not a readable directory, and then this branch just
        // stops.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                scanDirectory(classes, loader, file, packageName + "." + file.getName());
            } else if (file.getName().endsWith(".class")) {
                addClass(classes, loader, packageName + "." + file.getName().substring(0, file.getName().length() - 6));
            }
        }
    }

    private static void addClass(List<Class<?>> classes, ClassLoader loader, String className) {
        try {
            // Passing false defers static initializers, so scanning runs no class code.
            classes.add(Class.forName(className, false, loader));
        } catch (Throwable e) {
            // not loadable here, so not a table class
        }
    }
}
