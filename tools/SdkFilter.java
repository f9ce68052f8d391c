/*
 * Rewrites named classes from the android-all jar without the named methods, writing them as class
 * files under OUT_DIR by internal path. Each CLASS.METHOD argument is handled in turn. A class is
 * read back from OUT_DIR if an earlier argument already wrote it, so several methods of one class
 * are removed one after another.
 */
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipFile;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

/**
 * Android's SDK leaves its hidden members out, but android-all, which the build compiles against,
 * holds them. Where the app declares a member of the same name (BaseApplication.getUser), javac
 * would refuse it, so the build copies the named classes without those members into a folder that
 * javac reads ahead of android-all (the build removes them after compiling).
 * Usage: java SdkFilter.java ANDROID_ALL_JAR OUT_DIR CLASS.METHOD...
 */
public class SdkFilter {
    public static void main(String[] args) throws Exception {
        try (ZipFile jar = new ZipFile(args[0])) {
            for (int i = 2; i < args.length; i++) {
                // Splits at the last dot: "a.b.C.m" gives owner "a/b/C" and method "m".
                String owner = args[i].substring(0, args[i].lastIndexOf('.')).replace('.', '/');
                String method = args[i].substring(args[i].lastIndexOf('.') + 1);
                Path out = Path.of(args[1], owner + ".class");
                byte[] bytes = Files.exists(out) ? Files.readAllBytes(out) : jar.getInputStream(jar.getEntry(owner + ".class")).readAllBytes();
                // Flags of 0 recompute no frames or stack sizes; the methods that remain are
                // copied as read.
                ClassWriter writer = new ClassWriter(0);
                new ClassReader(bytes).accept(new ClassVisitor(Opcodes.ASM9, writer) {
                    @Override
                    public MethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
                        // Returning null drops the method. The descriptor is ignored, so every
                        // overload of that name is removed.
                        return name.equals(method) ? null : super.visitMethod(access, name, descriptor, signature, exceptions);
                    }
                }, 0);
                Files.createDirectories(out.getParent());
                Files.write(out, writer.toByteArray());
            }
        }
    }
}
