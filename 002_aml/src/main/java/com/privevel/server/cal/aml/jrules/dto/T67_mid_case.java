/*
 * Holds one record as a serializable bean of four String fields, with matching getters and setters
 * that store and return values as given.
 */
package com.privevel.server.cal.aml.jrules.dto;

import java.io.Serializable;

public class T67_mid_case  implements Serializable{
		/**
		 * All four fields begin as the empty string, so an unset field never reads back as null
		 * unless a setter stored null.
		 */
		private String application_num = "";
		
		private String objkey = "";  //可疑对象

		private String organkey = "";

		private String cast_type = "";


		public String getApplication_num() {
			return application_num;
		}

		public void setApplication_num(String application_num) {
			this.application_num = application_num;
		}

		public String getCast_type() {
			return cast_type;
		}

		public void setCast_type(String cast_type) {
			this.cast_type = cast_type;
		}

		public String getObjkey() {
			return objkey;
		}

		public void setObjkey(String objkey) {
			this.objkey = objkey;
		}

		public String getOrgankey() {
			return organkey;
		}

		public void setOrgankey(String organkey) {
			this.organkey = organkey;
		}        
}
