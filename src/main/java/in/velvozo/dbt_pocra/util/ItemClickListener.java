/*
 * Click callback, overloaded for item rows and for section rows.
 */
package in.velvozo.dbt_pocra.util;

import in.velvozo.dbt_pocra.data.Item;
import in.velvozo.dbt_pocra.data.Section;

public interface ItemClickListener {
    void itemClicked(Item item);
    void itemClicked(Section section);
}
