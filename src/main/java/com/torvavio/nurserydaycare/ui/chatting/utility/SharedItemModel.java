/*
 * One item of a shared-data list, as JsonReader.getSharedDataItems reads it with Gson; the chat
 * screen keeps a list of them for its selection and reads no field of its own.
 */
package com.torvavio.nurserydaycare.ui.chatting.utility;

public class SharedItemModel {
}
