package in.velvozo.dbt_pocra.data;

/** An entry of ImagePickerActivity's (unused) model list. */
public class RecyclerModel {
}
