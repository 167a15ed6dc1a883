/*
 * Checks that the layouts inflate correctly. Every layout with a generated data binding class is
 * inflated through DataBindingUtil, and each final View field of that binding must be non-null.
 * The dialog layouts that the wallet and video screens read with findViewById are inflated
 * plainly, and each listed id must be present and, where a widget type is given, of that type. A
 * second test checks that the generated mapper refuses a view tagged for a different layout or for
 * no known layout.
 */
package com.zenralin.strangerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

@RunWith(RobolectricTestRunner.class)
public class BindingsTest {

    // Layouts the wallet and video screens read with findViewById: name, then id[:widget type]
    private static final String[] FOUND_BY_ID = {
            "dialog_payment_modern imgClose lytPaymentLink lytQrScan lytPayU lytPaytmWeb lytPhonePe lytGPay lytPaytm",
            "dialog_confirm_payment_status btn_confirm_no btn_confirm_yes",
            "dialog_qr_payment imgQrCode:ImageView imgClose tvPaymentTimer:TextView btnConfirmQrPayment btnDownloadQr"
                    + " btnShareGPay btnSharePhonePe btnSharePaytm btnShareOther",
            "dialog_enter_banking_name et_dialog_banking_name:EditText btn_dialog_cancel btn_dialog_verify",
            "dialog_low_coin_warning tv_title:TextView tv_description:TextView tv_countdown:TextView"
                    + " btn_wait_recharge btn_cut_call",
    };

    private LayoutInflater inflater;

    @Before
    public void setUp() {
        TestSupport.reset();
        // Wrapped in the app theme, so layouts that refer to theme attributes inflate as they
        // would inside the activities.
        inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_StrangerApp));
    }

    @Test
    public void everyLayoutInflatesWithItsBoundViews() throws Exception {
        int bound = 0;
        // Binding layouts are found by reflection. For example, activity_main maps to
        // databinding.ActivityMainBindingImpl. Layouts with no such class are not data-binding
        // layouts and are skipped.
        for (Field layout : R.layout.class.getFields()) {
            Class<?> impl;
            try {
                impl = Class.forName("com.zenralin.strangerapp.databinding." + camel(layout.getName()) + "BindingImpl");
            } catch (ClassNotFoundException e) {
                continue;
            }
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, layout.getInt(null), null, false);
            // Requiring exactly the Impl class catches the mapper returning a different binding
            // for this layout id.
            assertEquals(layout.getName(), impl, binding.getClass());
            for (Field f : impl.getFields()) {
                // Only final View-typed fields are checked; other fields of the binding are
                // ignored.
                if (View.class.isAssignableFrom(f.getType()) && Modifier.isFinal(f.getModifiers())) {
                    assertNotNull(layout.getName() + "." + f.getName(), f.get(binding));
                }
            }
            bound++;
        }
        // The number of binding layouts found. Adding or removing one must change it, and it fails
        // if the reflective lookup silently skipped them all.
        assertEquals(36, bound);

        for (String spec : FOUND_BY_ID) {
            // The first token is the layout name; each later token is an id with an optional
            // widget type. For example, imgQrCode:ImageView requires that view to be an
            // android.widget.ImageView.
            String[] parts = spec.split(" ");
            View root = inflater.inflate(R.layout.class.getField(parts[0]).getInt(null), null, false);
            for (int i = 1; i < parts.length; i++) {
                String[] id = parts[i].split(":");
                View view = root.findViewById(R.id.class.getField(id[0]).getInt(null));
                assertNotNull(parts[0] + "/" + id[0], view);
                if (id.length > 1) {
                    assertTrue(parts[0] + "/" + id[0], Class.forName("android.widget." + id[1]).isInstance(view));
                }
            }
        }
    }

    @Test
    public void mapperRefusesWrongOrUnknownTag() {
        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        View view = new FrameLayout(RuntimeEnvironment.getApplication());
        // The tag names activity_main, but the mapper is asked for activity_wallet, so it must
        // throw IllegalArgumentException.
        view.setTag("layout/activity_main_0");
        try {
            mapper.getDataBinder(null, view, R.layout.activity_wallet);
            fail("wrong tag accepted");
        } catch (IllegalArgumentException expected) {
        }
        // getLayoutId turns a tag back into a layout id and returns 0 for a tag it does not know.
        assertEquals(R.layout.activity_main, mapper.getLayoutId("layout/activity_main_0"));
        assertEquals(0, mapper.getLayoutId("layout/nothing_0"));

        view.setTag("layout/nothing_0");
        try {
            // bind reads the tag from the view itself, so an unknown tag must be refused there
            // too.
            DataBindingUtil.bind(view);
            fail("unknown tag bound");
        } catch (IllegalArgumentException expected) {
        }
    }

    /**
     * Upper-cases the first letter of each underscore-separated part and joins them. For example,
     * dialog_qr_payment becomes DialogQrPayment.
     */
    private static String camel(String name) {
        StringBuilder out = new StringBuilder();
        for (String part : name.split("_")) {
            out.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        return out.toString();
    }
}
