package com.alvovia.datasong.client.plus.utils;

import com.alvovia.datasong.client.util.PackageScannerUtils;

import java.util.LinkedHashSet;
import java.util.Set;

public class ScannerUtils {

    /**
     * The classes of the package and its subpackages, in directories and jars.
     */
    public static Set<Class<?>> getClasses(String packageName) {
        return new LinkedHashSet<>(PackageScannerUtils.getAllClassesByPacakge(packageName));
    }
}
