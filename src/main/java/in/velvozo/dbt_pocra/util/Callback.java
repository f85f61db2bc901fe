/*
 * Lets a tabbed screen disable a tab or switch its pager page by position.
 */
package in.velvozo.dbt_pocra.util;

public interface Callback {

    void disableTab(int position);

    void setViewPagerCurrentPage(int position);
}
