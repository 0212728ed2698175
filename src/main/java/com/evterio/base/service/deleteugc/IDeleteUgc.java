/*
 * Contract for deleting a user-generated document by id, with a success flag sent to a callback.
 */
package com.evterio.base.service.deleteugc;

public interface IDeleteUgc {

    interface DeleteUgcCallback{
        void onDelete(boolean success);
    }

    void deleteUgc(String docId,DeleteUgcCallback deleteUgcCallback);

}
