/*
 * Serializable carrier for a success flag, a message and a list of files, passed to MainActivity
 * as an intent extra. When success is true, MainActivity lists the folder named by the message and
 * checks the files it holds.
 */
package com.symerel.shreddit.v2.storage;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * A transient POJO-bean to transfer information of a shredded content.
 *
 * @params success whether content was shredded successfully or not.
 * @params message the message (if no success)
 * @params files the original files that were shredded.
 *
 */
public class ShredRequest implements Serializable {

	/**
	 * The no-arg constructor leaves a failure with an empty message and null files.
	 */
	boolean success = false;
	String message = "";
	/**
	 * The list's runtime type must be Serializable for this object to serialize.
	 */
	List<File> files;
	
	public ShredRequest(){}

        /**
         * The list is stored as given, with no copy, so later changes to it show through getFiles.
         */
        public ShredRequest(boolean success, String message, List<File> files) {
            this.success = success;
            this.message = message;
            this.files = files;
        }

    
        /**
         * Indicates whether content was shredded successfully or not.
         * @return true if successfully shreded, false otherwise.
         */
        public boolean isSuccess() {
            return (success);
        }
        
        public List<File> getFiles() {
            return (files);
        }
        
        /**
         * MainActivity takes this as the path of the folder to list whenever isSuccess is true.
         */
        public String getMessage() {
            return (message);
        }
        
}
