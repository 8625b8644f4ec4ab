/*
 * Declares one callback, DoctorReport, with no arguments and no result.
 */
package com.norlavio.users.interf;

public interface ReportInterface {
	void DoctorReport();
}
