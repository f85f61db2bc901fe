package in.velvozo.dbt_pocra.pocraofficials;

/**
 * The desk 5 (commencement of work) screen opened from a search result (Search_Adapter): it takes the same
 * extras as Sanction5 and works the same way.
 */
public class Search_Sanction extends Sanction5 {
}
