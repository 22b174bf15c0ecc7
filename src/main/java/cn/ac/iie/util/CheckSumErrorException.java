/*
 * Checked exception raised when a stored filter's CRC32 does not match its data.
 */
package cn.ac.iie.util;

public class CheckSumErrorException extends Exception {
}
