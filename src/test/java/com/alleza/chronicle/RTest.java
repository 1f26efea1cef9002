/*
 * Checks that the generated R class matches the resources Robolectric loads for the app. Every
 * field of every nested R class must resolve to a resource of that type and name. A sample of
 * dimensions, strings, a drawable, a theme attribute and XML root tags must read back as written,
 * and an id absent from R must be refused.
 */
package com.alleza.chronicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.TypedValue;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RTest {
    private final Resources resources = RuntimeEnvironment.getApplication().getResources();

    @Test
    public void everyFieldOfRNamesItsResource() throws Exception {
        int count = 0;
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field field : type.getDeclaredFields()) {
                // Passing null works only because R fields are static ints.
                int id = field.getInt(null);
                assertEquals(field.getName(), type.getSimpleName(), resources.getResourceTypeName(id));
                // Resource names may hold dots, which Java field names cannot, so dots become
                // underscores before comparing.
                assertEquals(field.getName(), resources.getResourceEntryName(id).replace('.', '_'));
                count++;
            }
        }
        // Adding or removing any resource changes this total.
        assertEquals(350, count);
    }

    @Test
    public void resourcesComeBackAsWritten() throws Exception {
        assertDimension(R.dimen.dp16, TypedValue.COMPLEX_UNIT_DIP, 16);
        assertDimension(R.dimen.sp30, TypedValue.COMPLEX_UNIT_SP, 30);
        assertEquals("Clip picture", resources.getString(R.string.title_clippic));
        assertEquals("", resources.getString(R.string.google_app_id));
        assertNotNull(resources.getDrawable(R.drawable.unity_static_splash, null));

        Resources.Theme theme = resources.newTheme();
        theme.applyStyle(R.style.UnityThemeSelector_Translucent, true);
        TypedArray attributes = theme.obtainStyledAttributes(new int[] {android.R.attr.windowIsTranslucent});
        assertTrue(attributes.getBoolean(0, false));
        // The array must not be read after recycling.
        attributes.recycle();

        assertRootTag(R.xml.file_paths, "paths");
        assertRootTag(R.xml.network_security_config, "network-security-config");
    }

    @Test
    public void anIdThatRDoesNotHoldIsRefused() {
        // Holds only while the id after app_name is unassigned.
        assertThrows(Resources.NotFoundException.class, () -> resources.getString(R.string.app_name + 1));
    }

    private void assertDimension(int id, int unit, float value) {
        TypedValue typed = new TypedValue();
        // Passing true follows references, so an aliased dimension still yields its final unit and
        // value.
        resources.getValue(id, typed, true);
        assertEquals(unit, typed.getComplexUnit());
        assertEquals(value, TypedValue.complexToFloat(typed.data), 0f);
    }

    private void assertRootTag(int id, String tag) throws Exception {
        XmlResourceParser parser = resources.getXml(id);
        // Skips the start-document event up to the first element, which is the root.
        while (parser.next() != XmlResourceParser.START_TAG) {}
        assertEquals(tag, parser.getName());
    }
}
