/*
 * Declares no methods; AdFilterDaoImpl implements it.
 */
package app.filter;

public interface AdFilterDao {
}
