/*
 * Starts the game in MicroEmulator's headless front end and gives the tests waits, phone key
 * presses and reflective access to private fields and methods. start returns once any screen is
 * current; play also waits for the game screen. Every wait polls through await, which fails the
 * test after 10 seconds. press and release send keys through the emulator's display access, the
 * same path a phone's keys take.
 */
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;

// Runs the real MIDlet in MicroEmulator's headless front end; its classes sit in the
// emulator's own class loader, so they are reached by reflection.
final class Game
{
    static MIDlet start() throws Exception
    {
        // Loads the compiled classes and starts the MIDlet class named MainMIDlet.
        Headless.main(new String[]{"--appclasspath", "target/classes", "MainMIDlet"});
        MIDlet m = MIDletBridge.getCurrentMIDlet();
        await(() -> screen(m) != null);
        return m;
    }

    // Starts the MIDlet and waits through the splash for the game screen `GameCanvas`
    static MIDlet play() throws Exception
    {
        MIDlet m = start();
        awaitGameScreen(m);
        return m;
    }

    /**
     * Compares by class name, because GameCanvas here is loaded by the emulator's class loader.
     */
    static void awaitGameScreen(MIDlet m) throws Exception {await(() -> screen(m).getClass().getName().equals("GameCanvas"));}

    static Displayable screen(MIDlet m) {return Display.getDisplay(m).getCurrent();}

    static Class<?> type(MIDlet m, String name) throws Exception {return m.getClass().getClassLoader().loadClass(name);}

    static void await(BooleanSupplier done) throws Exception
    {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) Thread.sleep(20);
        // Checks the condition once more after the deadline, so a timeout fails the test instead
        // of returning quietly.
        assertTrue(done.getAsBoolean());
    }

    static void press(MIDlet m, int key) {MIDletBridge.getMIDletAccess(m).getDisplayAccess().keyPressed(key);}

    static void release(MIDlet m, int key) {MIDletBridge.getMIDletAccess(m).getDisplayAccess().keyReleased(key);}

    static Field field(Class<?> k, String name) throws Exception
    {
        // getDeclaredField only searches the given class, not its superclasses.
        Field f = k.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    static Object get(Object o, String name)
    {
        try {return field(o.getClass(), name).get(o);} catch (Exception e) {throw new RuntimeException(e);}
    }

    /**
     * Unboxes the value, so it only works for int fields.
     */
    static int num(Object o, String name) {return (Integer) get(o, name);}

    static Object call(Class<?> k, Object o, String name, Object... args) throws Exception
    {
        // Takes the first declared method with a matching name and argument count. Overloads with
        // the same count are not told apart, and a null receiver calls a static method.
        for (Method method : k.getDeclaredMethods())
            if (method.getName().equals(name) && method.getParameterCount() == args.length)
            {
                method.setAccessible(true);
                return method.invoke(o, args);
            }
        throw new NoSuchMethodException(name);
    }
}
