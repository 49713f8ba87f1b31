// Stand-in for Forge's mod launcher: the game's class loader, which applies the mods' Mixins to the classes it defines.
package standin.boot;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.CodeSigner;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * The system class loader of the stand-in game ({@code -Djava.system.class.loader=standin.boot.GameClassLoader}).
 * The JDK, the libraries Mixin and the test runner share, and this package come from the parent; every other class is
 * read from the parent's resources, passed through Mixin's transformer and defined here. Mixin boots on the first
 * class to transform; classes loaded while it boots stay untransformed.
 */
public class GameClassLoader extends ClassLoader {
    static {
        registerAsParallelCapable();
    }

    private static final String[] PARENT_FIRST = {"java.", "javax.", "jdk.", "sun.", "com.sun.", "org.w3c.", "org.xml.",
        "org.spongepowered.", "org.objectweb.asm.", "com.google.common.", "com.google.gson.", "org.junit.",
        "org.opentest4j.", "org.apiguardian.", "org.apache.maven.", "standin.boot."};

    private final Map<String, ProtectionDomain> domains = new ConcurrentHashMap<>();
    private volatile IMixinTransformer transformer;
    private boolean booting;

    public GameClassLoader(ClassLoader parent) {
        super(parent);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        for (String prefix : PARENT_FIRST) {
            if (name.startsWith(prefix)) return super.loadClass(name, resolve);
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) c = define(name);
            if (resolve) resolveClass(c);
            return c;
        }
    }

    private Class<?> define(String name) throws ClassNotFoundException {
        String path = name.replace('.', '/') + ".class";
        URL url = getParent().getResource(path);
        if (url == null || url.getProtocol().equals("jrt")) return getParent().loadClass(name); // absent, or the JDK's
        byte[] bytes;
        try (InputStream in = url.openStream()) {
            bytes = transform(name, in.readAllBytes());
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
        int dot = name.lastIndexOf('.');
        String pkg = dot < 0 ? "" : name.substring(0, dot);
        if (getDefinedPackage(pkg) == null) {
            try {
                definePackage(pkg, null, null, null, null, null, null, null);
            } catch (IllegalArgumentException definedMeanwhile) {
                // another thread defined it first
            }
        }
        return defineClass(name, bytes, 0, bytes.length, domain(url.toString(), path));
    }

    private byte[] transform(String name, byte[] bytes) {
        IMixinTransformer t = transformer;
        if (t == null) {
            synchronized (this) {
                if (!booting) {
                    booting = true;
                    transformer = StandInMixinService.boot();
                }
                t = transformer;
            }
        }
        return t == null ? bytes : t.transformClassBytes(name, name, bytes);
    }

    /** One domain per class path entry: jar:file:/x.jar!/a/B.class gives file:/x.jar, file:/d/a/B.class file:/d/. */
    private ProtectionDomain domain(String url, String path) {
        String base = url.substring(0, url.length() - path.length());
        String location = base.startsWith("jar:") ? base.substring(4, base.length() - 2) : base;
        return domains.computeIfAbsent(location, l -> {
            try {
                return new ProtectionDomain(new CodeSource(new URL(l), (CodeSigner[]) null), null);
            } catch (MalformedURLException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
