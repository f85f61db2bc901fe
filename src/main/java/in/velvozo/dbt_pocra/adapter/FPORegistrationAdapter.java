/*
 * Builds the four pages of an FPO registration pager: positions 0 to 3 give the registration
 * details, registered address, correspondence address and declaration fragments, in that order.
 * Each fragment that getItem creates is recorded in a map under its position, so getFragment can
 * hand the same instance back later.
 */
package in.velvozo.dbt_pocra.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import in.velvozo.dbt_pocra.fragment.CorrespondenceAddressFPO;
import in.velvozo.dbt_pocra.fragment.DeclarationFPO;
import in.velvozo.dbt_pocra.fragment.RegisteredAddressFPO;
import in.velvozo.dbt_pocra.fragment.RegistrationDetailsFPO;

import java.util.HashMap;
import java.util.Map;

public class FPORegistrationAdapter extends FragmentPagerAdapter {
    private Context context;
    /**
     * Filled only by getItem, so a key stays absent until the pager has asked for that page.
     */
    private Map<Integer, Fragment> mPageReferenceMap = new HashMap<>();
    public FPORegistrationAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    /**
     * Returns null for a page whose getItem has not run yet, or for any key outside 0 to 3.
     */
    public Fragment getFragment(int key) {
        return mPageReferenceMap.get(key);
    }

    @Override
    public Fragment getItem(int position) {
        // Each case both creates the page and records it under the same key, keeping getFragment
        // in step with what the pager holds.
        switch (position) {
            case 0:
                RegistrationDetailsFPO registrationDetailsFPO = new RegistrationDetailsFPO();
                mPageReferenceMap.put(0, registrationDetailsFPO);
                return registrationDetailsFPO;

            case 1:
                RegisteredAddressFPO registeredAddressFPO = new RegisteredAddressFPO();
                mPageReferenceMap.put(1, registeredAddressFPO);
                return registeredAddressFPO;

            case 2:
                CorrespondenceAddressFPO correspondenceAddressFPO = new CorrespondenceAddressFPO();
                mPageReferenceMap.put(2, correspondenceAddressFPO);
                return correspondenceAddressFPO;

            case 3:
                DeclarationFPO declarationFPO = new DeclarationFPO();
                mPageReferenceMap.put(3, declarationFPO);
                return declarationFPO;

        }
        // Reached only for positions outside 0 to 3.
        return null;
    }

    @Override
    public int getCount() {
        // Must match the four cases handled in getItem.
        return 4;
    }
}
