/*
 * Supplies the four pages of the community registration edit pager, in order: registration
 * details, registered address, bank details and declaration. getItem builds each page and records
 * it in a map. instantiateItem then records the instance the pager actually attaches. getFragment
 * lets the host reach that live page by position.
 */
package in.velvozo.dbt_pocra.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import in.velvozo.dbt_pocra.fragment.EditDeclarationFPO;
import in.velvozo.dbt_pocra.fragment.EditRegistrationDetailsCommunity;
import in.velvozo.dbt_pocra.fragment.EditVCRMCBankDetails;
import in.velvozo.dbt_pocra.fragment.RegisteredAddressCommunity;

import java.util.HashMap;
import java.util.Map;

public class EditCommunityRegistrationAdapter extends FragmentPagerAdapter {
    /**
     * Maps position to fragment and is written by both getItem and instantiateItem. Entries are
     * never removed, so a position keeps its last fragment even after the pager detaches it.
     */
    private Map<Integer, Fragment> mPageReferenceMap = new HashMap<>();
    private Context context;

    public EditCommunityRegistrationAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    /**
     * Returns null until the pager has instantiated that position, and for any key outside 0
     * to 3.
     */
    public Fragment getFragment(int key) {
        return mPageReferenceMap.get(key);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class first looks for a fragment the FragmentManager already holds and calls
        // getItem only when none exists. The put below therefore replaces any entry getItem made
        // with the instance actually shown.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        mPageReferenceMap.put(position, fragment);
        return fragment;
    }

    @Override
    public Fragment getItem(int position) {
        // Each position builds a new fragment; instantiateItem records the instance the pager
        // shows, restored ones included.
        switch (position) {
            case 0:
                EditRegistrationDetailsCommunity registrationDetails=
                        new EditRegistrationDetailsCommunity();
                mPageReferenceMap.put(0,registrationDetails);
                return  registrationDetails;
            case 1:
                RegisteredAddressCommunity registeredAddress=
                        new RegisteredAddressCommunity();
                mPageReferenceMap.put(1,registeredAddress);
                return  registeredAddress;
            case 2:
                EditVCRMCBankDetails bankDetails=
                        new EditVCRMCBankDetails();
                mPageReferenceMap.put(2,bankDetails);
                return  bankDetails;
            case 3:
                EditDeclarationFPO declarationFPO=
                        new EditDeclarationFPO();
                mPageReferenceMap.put(3,declarationFPO);
                return  declarationFPO;
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        // Must match cases 0 to 3 in getItem; a larger count would reach the default branch, which
        // returns null.
        return 4;
    }
}
