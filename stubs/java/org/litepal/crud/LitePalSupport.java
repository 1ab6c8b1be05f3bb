// Stand-in for LitePal's LitePalSupport (org.litepal.crud, not served): base class of the stored models.
package org.litepal.crud;

/**
 * Only save is offered, while LitePal's class also has delete, update, saveThrows and isSaved.
 */
public class LitePalSupport {
    /** Row id in the table; 0 until the model is saved or was loaded from the database. */
    long baseObjId;

    /** Inserts the model, or updates its row when it was saved or loaded before; false on failure. */
    public boolean save() {
        try {
            DataHandler.save(this);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
