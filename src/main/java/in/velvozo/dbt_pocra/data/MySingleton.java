/*
 * Keeps one process-wide object that callers share to pass data between them. It holds the current
 * registration and application IDs, a position, two flags, and lists and single entries of search,
 * inspection, commencement, application, payment and report data. Every field is public and starts
 * at null, 0 or false until some caller assigns it.
 */
package in.velvozo.dbt_pocra.data;

import in.velvozo.dbt_pocra.Models.Commencement_Of_Work_Response;
import in.velvozo.dbt_pocra.Models.Inspection_Response;
import in.velvozo.dbt_pocra.Models.Search_Response;

import java.util.ArrayList;

public class MySingleton {

    private static MySingleton instance;
    public String registration_id;
    public String application_id;
    public int position = 0;
    public boolean showPaymentBtn;
    public boolean open;
    public ArrayList<Search_Response> responses2;
    public Search_Response response1;
    public Registration registration;
    public ArrayList<Commencement_Of_Work_Response> responses;
    public Commencement_Of_Work_Response responseList;
    public ArrayList<Inspection_Response> responses1;
    public Inspection_Response responses3;
    public ArrayList<Applications> applications;
    public ArrayList<Payment> payments;
    public ArrayList<Document> reports;
    public ArrayList<ApplicationStatus> applicationStatuses;
    public Applications application;
    public Payment payment;
    public Document report;
    public Activities activities;
    public PostPaymentApplication postPayment;
    public Item item;

    /**
     * Synchronized on the class, so two threads making the first call still get one instance. Only
     * the creation is guarded; later reads and writes of the public fields take no lock.
     */
    public static synchronized MySingleton getInstance() {

        if (instance == null) {
            instance = new MySingleton();
        }

        return instance;
    }
}
