/*
 * Defines the result callback for the Bird classes: onSuccess takes reply text and onFail takes
 * error text.
 */
package com.albera.xiaoyaRok.manager.communication;

interface IComm {
    interface Callback {
        void onSuccess(String message);

        void onFail(String message);
    }
}
