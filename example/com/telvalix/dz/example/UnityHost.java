/*
 * Drives the plug-in classes from standard input inside a Robolectric test, the way Unity would
 * call them. run() starts PlayerActivity, makes it UnityPlayer.currentActivity, and hands each
 * line to command(). command() picks a class from CLASSES by simple name, finds a public method
 * whose parameters arguments() and convert() can fill from the words, and invokes it on the class
 * or on one kept instance. settle() then drains the main looper and cancels any screen started for
 * a result, so callbacks finish while System.out is still redirected into that line's buffer;
 * show() formats the return value.
 */
package com.telvalix.dz.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.solrolix.screenutils.core.NotchProperty;
import com.solrolix.screenutils.impl.HWNotch;
import com.solrolix.screenutils.impl.MINotch;
import com.solrolix.screenutils.impl.OppoNotch;
import com.solrolix.screenutils.impl.SamsungNotch;
import com.telvalix.dz.androidlib.UnityUtils;
import com.telvalix.dz.third.GooglePlugin;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;

/**
 * Plays Unity's part, on Robolectric as the Android host: it starts the player activity, then reads
 * commands from standard input, one a line ("Class method arg1 arg2 ...", the last argument taking
 * the rest of the line), calls them as Unity would and prints each return value and the messages
 * that reach UnitySendMessage.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {

    /** Stands for Unity's player activity, which forwards its results to the plug-in. */
    public static class PlayerActivity extends Activity {
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Robolectric's receiveResult in settle() lands here, so the plug-in gets each result
            // the host cancels, after the base class has handled it.
            GooglePlugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The only classes a command line can name, matched by getSimpleName(), so the first word is
     * "GooglePlugin", not a full class name.
     */
    private static final Class<?>[] CLASSES = {GooglePlugin.class, UnityUtils.class, HWNotch.class,
            MINotch.class, OppoNotch.class, SamsungNotch.class, NotchProperty.class};

    /** One object of each class, for its instance methods, kept for the whole run. */
    private final Map<Class<?>, Object> objects = new HashMap<>();
    /**
     * Set once at the start of run(); arguments() passes it for each Activity parameter and
     * settle() watches it for screens started for a result.
     */
    private Activity activity;

    public static void main(String[] args) {
        // Runs the single test method through JUnit so the host can be started as a plain program;
        // the test then reads standard input until it ends.
        Result result = new JUnitCore().run(UnityHost.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Exit status 1 only when run() itself failed, such as an IOException or an Error escaping
        // the loop; exceptions that command() catches are printed as answers instead.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws IOException {
        // setup() takes the activity through create, start and resume, so plug-in code needing a
        // live window has one.
        activity = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        // Plug-in code that reads UnityPlayer.currentActivity gets this activity, as it would
        // under Unity.
        UnityPlayer.currentActivity = activity;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        PrintStream out = System.out;
        // Reads until end of input; each non-blank line is one command, trimmed before it is
        // parsed and echoed.
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) {
                continue;
            }
            ByteArrayOutputStream messages = new ByteArrayOutputStream();
            // Everything printed while the command and its looper work run, such as
            // UnitySendMessage output, goes into this line's buffer instead of the real stdout.
            System.setOut(new PrintStream(messages, true, StandardCharsets.UTF_8));
            String answer;
            try {
                answer = command(line.trim());
            } finally {
                // Restored in finally so an Error thrown out of command() doesn't leave later
                // output going into a dropped buffer.
                System.setOut(out);
            }
            // A line's output is the echo, then the answer if any, then the buffered messages,
            // even though the messages were produced before the answer was known.
            out.println("> " + line.trim());
            if (answer != null) {
                out.println(answer);
            }
            out.print(messages.toString(StandardCharsets.UTF_8));
        }
    }

    /** Runs one command and the main looper after it; gives what to print of its result, null for none. */
    private String command(String line) {
        // Limit 3 keeps the arguments together: "GooglePlugin pay inapp gem_100 player-42" splits
        // into GooglePlugin, pay and "inapp gem_100 player-42", which arguments() splits again by
        // the method's parameter count.
        String[] words = line.split(" ", 3);
        Class<?> cls = null;
        for (Class<?> known : CLASSES) {
            if (known.getSimpleName().equals(words[0])) {
                cls = known;
            }
        }
        if (cls == null) {
            return "error: unknown class " + words[0];
        }
        // A line holding only a class name has one word, so there is no method to look up.
        if (words.length < 2) {
            return "error: no method given for " + words[0];
        }
        String call = words[0] + "." + words[1];
        String rest = words.length > 2 ? words[2] : "";
        // Overloads are tried in getMethods() order, which includes inherited public methods; the
        // first whose name matches and whose parameters accept the words is called.
        for (Method method : cls.getMethods()) {
            Object[] args = method.getName().equals(words[1]) ? arguments(method, rest) : null;
            if (args == null) {
                continue;
            }
            try {
                Object target = null;
                // Instance methods run on one object per class, made with the public no-argument
                // constructor on first use and kept in objects, so state carries across lines; a
                // class without that constructor ends in the failed answer below.
                if (!Modifier.isStatic(method.getModifiers())) {
                    target = objects.get(cls);
                    if (target == null) {
                        target = cls.getConstructor().newInstance();
                        objects.put(cls, target);
                    }
                }
                Object result = method.invoke(target, args);
                // Callbacks posted by the call run before the result is shown, while stdout is
                // still redirected, so their messages land in this line's buffer; an exception
                // from them is reported as a failure of this call.
                settle();
                // A void method gives null so run() prints no answer line; a non-void method
                // returning null prints "null".
                return method.getReturnType() == void.class ? null : show(result);
            } catch (InvocationTargetException e) {
                // The method itself threw; the cause is shown rather than the reflective wrapper.
                return "error: " + call + " threw " + e.getCause();
            } catch (ReflectiveOperationException | RuntimeException e) {
                return "error: " + call + " failed: " + e;
            }
        }
        // Reached when no method has the name or no overload fits, for instance when the word
        // count differs or a word doesn't convert.
        return "error: no method " + call + " takes the arguments \"" + rest + "\"";
    }

    /** The call's arguments from the words of the line, or null when they don't fit the method. */
    private Object[] arguments(Method method, String rest) {
        Class<?>[] types = method.getParameterTypes();
        // Activity parameters aren't read from the line; only the other parameters consume words.
        int count = 0;
        for (Class<?> type : types) {
            count += type == Activity.class ? 0 : 1;
        }
        // Limit count lets the last parameter take the rest: for count 2 and "a b c" the words are
        // "a" and "b c".
        String[] words = count == 0 ? new String[0] : rest.split(" ", count);
        // With no word parameters the line must end after the method name; otherwise the split
        // must give exactly count words. An empty rest splits to one empty word, so a lone String
        // parameter gets "", while two parameters and an empty rest don't fit.
        if (count == 0 ? !rest.isEmpty() : words.length != count) {
            return null;
        }
        Object[] args = new Object[types.length];
        for (int i = 0, w = 0; i < types.length; i++) {
            // w advances only for non-Activity parameters, so the words fill the other parameters
            // in order.
            args[i] = types[i] == Activity.class ? activity : convert(types[i], words[w++]);
            // convert() gives null for a word it can't turn into the type, which rejects this
            // overload.
            if (args[i] == null) {
                return null;
            }
        }
        return args;
    }

    /**
     * Turns one word into a String, int, boolean or enum parameter; null for any other type or for
     * a word that doesn't parse.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object convert(Class<?> type, String word) {
        try {
            if (type == String.class) {
                return word;
            }
            if (type == int.class || type == Integer.class) {
                // NumberFormatException is an IllegalArgumentException, so "abc" or "2147483648"
                // falls to the catch and gives null.
                return Integer.valueOf(word);
            }
            // Only exact "true" or "false" pass, since Boolean.valueOf would read any other word
            // as false.
            if ((type == boolean.class || type == Boolean.class) && word.matches("true|false")) {
                return Boolean.valueOf(word);
            }
            if (type.isEnum()) {
                // Needs the constant's exact name, e.g. "OPPO" for NotchType.OPPO; an unknown name
                // throws IllegalArgumentException.
                return Enum.valueOf((Class) type, word);
            }
        } catch (IllegalArgumentException e) {
            // not of that type
        }
        return null;
    }

    /** Runs the main looper until idle; a screen started for a result is backed out of. */
    private void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        // Each activity started for a result is taken off the queue and answered with
        // RESULT_CANCELED and no data, which reaches PlayerActivity.onActivityResult; the looper
        // is idled again and the queue rechecked, since handling one result may start another
        // screen.
        for (IntentForResult started; (started = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String show(Object value) {
        // Non-arrays print with String.valueOf, so null shows as "null"; arrays of primitives or
        // objects go through java.lang.reflect.Array.
        if (value == null || !value.getClass().isArray()) {
            return String.valueOf(value);
        }
        // Elements are shown recursively: int[]{324, 80} gives "[324, 80]", and a nested array
        // gives "[[1, 2], [3]]".
        StringJoiner all = new StringJoiner(", ", "[", "]");
        for (int i = 0; i < Array.getLength(value); i++) {
            all.add(show(Array.get(value, i)));
        }
        return all.toString();
    }
}
