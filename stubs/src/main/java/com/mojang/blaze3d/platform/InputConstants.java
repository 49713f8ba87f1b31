// Stand-in for Mojang's input constants: key names read from GLFW's own constants.
package com.mojang.blaze3d.platform;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.Opcodes;

/**
 * Minecraft's InputConstants has no codeOf or nameOf; it maps names and codes through its Key
 * objects.
 */
public final class InputConstants {
    private static final Map<String, Integer> CODES = new HashMap<>();
    private static final Map<Integer, String> NAMES = new HashMap<>();

    static {
        // Read from the class file, so GLFW itself (and its native library) is never loaded.
        try (InputStream in = InputConstants.class.getClassLoader().getResourceAsStream("org/lwjgl/glfw/GLFW.class")) {
            new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
                @Override public FieldVisitor visitField(int access, String name, String desc, String sig, Object value) {
                    if (name.startsWith("GLFW_KEY_") && value instanceof Integer code) {
                        CODES.put(name.substring(9), code);
                        NAMES.putIfAbsent(code, name.substring(9));
                    }
                    return null;
                }
            }, ClassReader.SKIP_CODE);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private InputConstants() {}

    /** The key code of a GLFW key name such as B, ESCAPE or F12; -1 when there is none. */
    public static int codeOf(String name) { return CODES.getOrDefault(name.toUpperCase(), -1); }

    public static String nameOf(int code) { return NAMES.getOrDefault(code, "UNKNOWN"); }

    public enum Type { KEYSYM, SCANCODE, MOUSE }
}
