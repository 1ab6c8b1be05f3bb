/*
 * View contract with no methods, so implementing it requires nothing.
 */
package com.telrovan.witdress.ui.view;

public interface IUserSetupAtView {
}
