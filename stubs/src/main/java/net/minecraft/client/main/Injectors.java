/*
 * Stand-in for Mixin's weaving, part of the stand-in launcher: it reads a mod's mixin config and
 * registers each @Inject(at = @At("HEAD")) method of the listed mixins. A stand-in method that
 * the game lets mods hook calls head() before its own body, as woven code would, with a real
 * CallbackInfoReturnable for each injector.
 */
package net.minecraft.client.main;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public final class Injectors {
    private static final Map<String, List<Injector>> HEAD = new HashMap<>();

    private Injectors() {
    }

    static List<String> apply(ClassLoader loader, String configName) throws IOException, ReflectiveOperationException {
        JsonObject config;
        try (InputStream in = loader.getResourceAsStream(configName)) {
            if (in == null) {
                throw new IOException("Missing mixin config " + configName);
            }
            config = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        List<String> applied = new ArrayList<>();
        // Only the mixins and client lists are read; Mixin also applies a server list on a
        // dedicated server.
        for (String side : List.of("mixins", "client")) {
            if (config.has(side)) {
                for (JsonElement name : config.getAsJsonArray(side)) {
                    applied.add(applyMixin(loader, config.get("package").getAsString() + "." + name.getAsString()));
                }
            }
        }
        return applied;
    }

    private static String applyMixin(ClassLoader loader, String className) throws IOException, ReflectiveOperationException {
        Class<?> mixin = Class.forName(className, false, loader);
        String target = mixinTarget(loader, mixin);
        Object instance = instantiate(mixin);
        for (Method method : mixin.getDeclaredMethods()) {
            Inject inject = method.getAnnotation(Inject.class);
            if (inject == null) {
                continue;
            }
            for (At at : inject.at()) {
                // Any injection point other than HEAD is refused here; Mixin also supports points
                // such as RETURN, INVOKE and TAIL.
                if (!"HEAD".equals(at.value())) {
                    throw new IllegalStateException("The stand-in applies HEAD injections only: " + method);
                }
            }
            method.setAccessible(true);
            for (String name : inject.method()) {
                // The descriptor in a target like name(I)V is dropped, so every overload of that
                // name shares the hook, whereas Mixin matches the descriptor.
                String plain = name.contains("(") ? name.substring(0, name.indexOf('(')) : name;
                HEAD.computeIfAbsent(target + "." + plain, key -> new ArrayList<>())
                        .add(new Injector(instance, method, inject.cancellable()));
            }
        }
        return className + " -> " + target;
    }

    public static <R> CallbackInfoReturnable<R> head(Class<?> target, String method, Object... args) {
        CallbackInfoReturnable<R> callback = new CallbackInfoReturnable<>(method, false);
        for (Injector injector : HEAD.getOrDefault(target.getName() + "." + method, List.of())) {
            callback = new CallbackInfoReturnable<>(method, injector.cancellable());
            Object[] withCallback = Arrays.copyOf(args, args.length + 1);
            withCallback[args.length] = callback;
            try {
                injector.method().invoke(injector.mixin(), withCallback);
            } catch (ReflectiveOperationException exception) {
                throw new IllegalStateException(exception);
            }
            if (callback.isCancelled()) {
                break;
            }
        }
        return callback;
    }

    /** The @Mixin annotation is kept in the class file only, so it is read from the bytes. */
    private static String mixinTarget(ClassLoader loader, Class<?> mixin) throws IOException {
        String[] target = new String[1];
        try (InputStream in = loader.getResourceAsStream(Type.getInternalName(mixin) + ".class")) {
            new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                    return !"Lorg/spongepowered/asm/mixin/Mixin;".equals(descriptor) ? null : new AnnotationVisitor(Opcodes.ASM9) {
                        @Override
                        public AnnotationVisitor visitArray(String name) {
                            return new AnnotationVisitor(Opcodes.ASM9) {
                                @Override
                                public void visit(String unnamed, Object value) {
                                    // With several targets, only the last one is kept, whereas
                                    // Mixin applies the mixin to each target.
                                    target[0] = value instanceof Type type ? type.getClassName() : value.toString().replace('/', '.');
                                }
                            };
                        }
                    };
                }
            }, ClassReader.SKIP_CODE);
        }
        return target[0];
    }

    /** A mixin is abstract; a generated subclass stands for the target instance it is merged into. */
    private static Object instantiate(Class<?> mixin) throws ReflectiveOperationException {
        // One shared instance receives every injected call, so this inside the mixin is never the
        // game object, unlike Mixin, where it is the target.
        String parent = Type.getInternalName(mixin);
        ClassWriter writer = new ClassWriter(0);
        writer.visit(Opcodes.V17, Opcodes.ACC_PUBLIC | Opcodes.ACC_SUPER, parent + "$Applied", null, parent, null);
        MethodVisitor constructor = writer.visitMethod(Opcodes.ACC_PUBLIC, "<init>", "()V", null, null);
        constructor.visitCode();
        constructor.visitVarInsn(Opcodes.ALOAD, 0);
        constructor.visitMethodInsn(Opcodes.INVOKESPECIAL, parent, "<init>", "()V", false);
        constructor.visitInsn(Opcodes.RETURN);
        constructor.visitMaxs(1, 1);
        constructor.visitEnd();
        writer.visitEnd();
        Class<?> applied = MethodHandles.privateLookupIn(mixin, MethodHandles.lookup()).defineClass(writer.toByteArray());
        return applied.getDeclaredConstructor().newInstance();
    }

    private record Injector(Object mixin, Method method, boolean cancellable) {
    }
}
