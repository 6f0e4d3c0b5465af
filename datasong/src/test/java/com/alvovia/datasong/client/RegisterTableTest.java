/*
 * Checks that registering a table class on the client records it both ways, from class to table
 * name and from table name to class, under a default or an explicit name. It also checks that
 * scanning a package registers annotated classes, both from class path directories and from a jar
 * that only a context class loader can see. The jar case compiles a source file at run time, packs
 * it into a jar and swaps the thread's context class loader for the scan, restoring it afterwards.
 */
package com.alvovia.datasong.client;

import com.alvovia.datasong.StandIn;
import com.alvovia.datasong.entity.City;
import com.alvovia.datasong.entity.Person;
import org.junit.Test;

import javax.tools.ToolProvider;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class RegisterTableTest {

    @Test
    public void registerTableFillsBothMaps() throws Exception {
        DataSongHttpClient client = StandIn.client("register");
        client.registerTable(Person.class);
        // Without an explicit name, the class is keyed by its simple name, Person.
        assertEquals(Person.class, client.getTableToClassMap().get("Person"));
        // Registering the class again under people replaces its class-to-table entry.
        client.registerTable(Person.class, "people");
        assertEquals("people", client.getClassToTableMap().get(Person.class));
        assertEquals(Person.class, client.getTableToClassMap().get("people"));
    }

    @Test
    public void autoRegisterTableScansDirectoriesAndJars() throws Exception {
        DataSongHttpClient client = StandIn.client("register");
        client.autoRegisterTable("com.alvovia.datasong.entity");
        // City is registered under cities, and the test class itself is not added to the map.
        assertEquals(City.class, client.getTableToClassMap().get("cities"));
        assertEquals("cities", client.getClassToTableMap().get(City.class));
        assertFalse(client.getClassToTableMap().containsKey(RegisterTableTest.class));

        // A table class that only a jar holds.
        Path dir = Files.createTempDirectory("scan");
        Path source = dir.resolve("jarscan/JarEntity.java");
        Files.createDirectories(source.getParent());
        // The source carries DSTableName("jarred"), so the scan has to register it under that
        // name.
        Files.write(source, ("package jarscan;\n@com.alvovia.datasong.lib.annotation.table.DSTableName(\"jarred\")\n"
                + "public class JarEntity {}\n").getBytes());
        // Compiles against the test class path so the annotation resolves, writing the class file
        // under dir/jarscan.
        ToolProvider.getSystemJavaCompiler().run(null, null, null,
                "-cp", System.getProperty("java.class.path"), "-d", dir.toString(), source.toString());
        File jar = dir.resolve("scan.jar").toFile();
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
            out.putNextEntry(new JarEntry("jarscan/"));
            out.putNextEntry(new JarEntry("jarscan/JarEntity.class"));
            out.write(Files.readAllBytes(dir.resolve("jarscan/JarEntity.class")));
        }
        ClassLoader previous = Thread.currentThread().getContextClassLoader();
        // The new loader delegates to the previous one, while the jar's class is reachable only
        // through this loader.
        try (URLClassLoader loader = new URLClassLoader(new URL[]{jar.toURI().toURL()}, previous)) {
            Thread.currentThread().setContextClassLoader(loader);
            client.autoRegisterTable("jarscan");
            assertEquals("jarscan.JarEntity", client.getTableToClassMap().get("jarred").getName());
        } finally {
            // Restoring the previous loader keeps later code on this thread from seeing the jar.
            Thread.currentThread().setContextClassLoader(previous);
        }
    }
}
