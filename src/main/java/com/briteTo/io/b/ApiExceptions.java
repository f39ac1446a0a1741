/*
 * Checked exceptions for service calls: ServiceException carries a message,
 * GenericServiceException always uses one fixed retry message, and RejectedException carries no
 * message.
 */
package com.briteTo.io.b;

public class ApiExceptions {
    public static class ServiceException extends Exception {
        public ServiceException(String message) {
            super(message);
        }
    }

    public static class GenericServiceException extends ServiceException {
        public GenericServiceException() {
            super("Something seems to have gone wrong, please try again.");
        }
    }

    public static class RejectedException extends Exception {
    }
}
