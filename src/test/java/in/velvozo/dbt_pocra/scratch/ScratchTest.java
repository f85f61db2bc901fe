package in.velvozo.dbt_pocra.scratch;

import android.widget.TextView;
import androidx.fragment.app.Fragment;
import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.beneficiary.FarmerEditProfile;
import in.velvozo.dbt_pocra.fragment.EditRegistrationDetailsFarmer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import java.lang.reflect.Method;
import java.io.File;
import android.view.View;
import android.app.Activity;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    @Test
    public void open() throws Exception {
        Class<?> u = Class.forName("in.velvozo.dbt_pocra.beneficiary.ProfileTestUtil");
        Method m = u.getDeclaredMethod("signIn", String.class, String.class); m.setAccessible(true);
        m.invoke(null, "farmer6", "farmer@123");
        FarmerEditProfile a = Robolectric.buildActivity(FarmerEditProfile.class).setup().get();
        View page = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f instanceof EditRegistrationDetailsFarmer) page = f.getView();
        Method d = u.getDeclaredMethod("document", String.class); d.setAccessible(true);
        Method at = u.getDeclaredMethod("attach", Activity.class, View.class, File.class); at.setAccessible(true);
        at.invoke(null, a, page.findViewById(R.id.btnUploadDocument), d.invoke(null, "landless.pdf"));
        System.out.println("DOC=" + ((TextView) page.findViewById(R.id.txtDocument)).getText());
    }
}
