package com.tordato.core.util.xa;

public class TransactionHelpper {

    /**
     * Each run of the returned task opens its own transaction.
     */
    public static Runnable getTransactionRunner(final TransactionFactory tf, final Runnable innerRunnable){
        return new Runnable() {
            public void run() {
                executeAtTransaction(tf, innerRunnable);
            }
        };
    }

    /**
     * Runs the given task inside a new transaction; on any failure the transaction
     * is rolled back and the failure rethrown (checked ones wrapped in a RuntimeException).
     */
    public static final void executeAtTransaction(TransactionFactory tf, Runnable innerRunnable){

        // Created outside the try: if creation fails, nothing is rolled back.
        Transaction t = tf.createNewTransaction();

        try{
            t.begin();
            innerRunnable.run();
            // A failure thrown by commit also lands in the catches and triggers rollback.
            t.commit();
        }catch (RuntimeException e){
            t.rollback();
            throw e;
        }catch (Exception e){
            t.rollback();
            throw new RuntimeException(e);
        } catch (Error e){
            t.rollback();
            throw e;
        } catch (Throwable e){
            t.rollback();
            throw new RuntimeException(e);
        }

    }
}
