package com.tencent.transfer.services.dataprovider.dao.dataaccess;

import java.util.List;

/**
 * This interface represents a data access component.
 * 
 */
public interface DataListDao {

    /**
     * Get all items on the source device
     * 
     * @return Data items on the source device
     */
    public List getAllItems();

    
    
    /** Add Items */
    public boolean addItems(List items);
    
    /** Update Items */
    public boolean updateItems(List srcItems, List desItems);

    /**
     * Lists are raw types. Element types are set by each implementation, not by this interface.
     */
    public int getCount();

    public List getDiffItems(List src);

}
