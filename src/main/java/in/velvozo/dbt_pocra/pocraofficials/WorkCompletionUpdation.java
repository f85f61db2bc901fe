/*
 * Declares WorkCompletionUpdation, an empty class with no members at all.
 */
package in.velvozo.dbt_pocra.pocraofficials;

public class WorkCompletionUpdation {
}
