package in.velvozo.dbt_pocra.adapter;

/**
 * Declared as a field type by the desk 5-7 screens (Sanction5/6/7, Search_Sanction1/2); none of them creates
 * one, so the type has no members.
 */
public class ImageAdapter {
}
