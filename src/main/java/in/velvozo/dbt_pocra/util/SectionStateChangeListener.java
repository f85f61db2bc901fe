/*
 * Callback reporting that a section has opened or closed.
 */
package in.velvozo.dbt_pocra.util;

import in.velvozo.dbt_pocra.data.Section;

public interface SectionStateChangeListener {
    void onSectionStateChanged(Section section, boolean isOpen);
}
