/*
 * Replaces ARouter's class scan with a class-path scan. The package name becomes a resource path,
 * every class-path root holding it is listed, and each .class name found becomes a fully qualified
 * class name in a set. Directories and jars are read differently, other URL protocols are skipped,
 * and a package found nowhere yields an empty set.
 */
package com.veldetro.wangjie.jntv.testing;

import android.content.Context;
import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * ARouter finds the route tables arouter-compiler generates (com.alibaba.android.arouter.routes.ARouter$$Root$$...)
 * by listing the app's dex files (dalvik.system.DexFile), which yields nothing on the JVM. Under Robolectric,
 * list the same package on the class path instead (directories and jars). Enabled in robolectric.properties.
 */
@Implements(className = "com.alibaba.android.arouter.utils.ClassUtils", isInAndroidSdk = false)
public class ShadowARouterClassUtils {
    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName)
            throws IOException, URISyntaxException {
        Set<String> names = new HashSet<>();
        // Example: com.alibaba.android.arouter.routes becomes com/alibaba/android/arouter/routes,
        // the form getResources expects.
        String dir = packageName.replace('.', '/');
        Enumeration<URL> urls = ShadowARouterClassUtils.class.getClassLoader().getResources(dir);
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            if ("file".equals(url.getProtocol())) {
                // Only direct children are listed, not subdirectories; listFiles() returns null
                // for an unreadable path, which is treated as empty.
                File[] files = new File(url.toURI()).listFiles();
                for (File f : files == null ? new File[0] : files) {
                    if (f.getName().endsWith(".class")) add(names, packageName + "." + f.getName());
                }
            } else if ("jar".equals(url.getProtocol())) {
                JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                    String n = e.nextElement().getName();
                    // Unlike the directory branch, this matches every entry under the path, nested
                    // packages included, turning slashes back into dots.
                    if (n.startsWith(dir + "/") && n.endsWith(".class")) add(names, n.replace('/', '.'));
                }
            }
        }
        return names;
    }

    private static void add(Set<String> names, String classFileName) {
        // Drops the .class suffix, so com.x.Foo.class gives com.x.Foo.
        names.add(classFileName.substring(0, classFileName.length() - ".class".length()));
    }
}
