/*
 * Runs the client once against the host and port given as its two arguments. It creates the
 * "library" database and a table for Book, saves two books, reads one back by the id that saveData
 * returns, and searches by author with an average of pages. It then sets the static DetProps
 * values and starts a Spring context whose registry post-processor supplies the BookRepository
 * bean. It uses that repository on the same database, closes the context and deletes the database.
 */
package example;

import com.alvovia.datasong.client.DataSongDataService;
import com.alvovia.datasong.client.DataSongHttpClient;
import com.alvovia.datasong.client.domain.DataSongSearchResult;
import com.alvovia.datasong.client.plus.config.MyBeanDefinitionRegistryPostProcessor;
import com.alvovia.datasong.client.plus.model.DetProps;
import com.alvovia.datasong.client.plus.repository.DetRepository;
import com.alvovia.datasong.lib.annotation.table.DSStoreType;
import com.alvovia.datasong.lib.common.StoreType;
import com.alvovia.datasong.lib.request.SearchDataRequest;
import com.alvovia.datasong.lib.request.search.condition.search.TermSearchCondition;
import com.alvovia.datasong.lib.request.search.condition.statistic.singleseq.metric.AvgStatisticCondition;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import java.util.List;

/**
 * The README's example: run it against a DataSong server (or the stand-in) at the host and port
 * given as arguments.
 */
public class ReadmeExample {

    @DSStoreType(StoreType.NoSql)
    public static class Book {
        /**
         * Neither constructor sets this field; the example keeps the id that saveData returns
         * instead of reading it from here.
         */
        public String _id;
        public String title;
        public String author;
        public Integer pages;

        public Book() {
        }

        public Book(String title, String author, Integer pages) {
            this.title = title;
            this.author = author;
            this.pages = pages;
        }
    }

    /** A repository of the plus layer: its calls become DataSong requests by their names. */
    public interface BookRepository extends DetRepository<Book, String> {
        List<Book> findByAuthor(String author);
    }

    public static void main(String[] args) throws Exception {
        // A missing argument throws ArrayIndexOutOfBoundsException, and a non-numeric port throws
        // NumberFormatException; DetProps later gets the port as unparsed text.
        DataSongHttpClient client = DataSongHttpClient.getInstance(args[0], Integer.parseInt(args[1]), null);
        client.createDB("library");
        client.createTable(Book.class);
        DataSongDataService data = client.getDataService();

        String id = data.saveData(new Book("Dune", "Herbert", 412));
        data.saveData(new Book("Emma", "Austen", 474));
        System.out.println("got: " + data.getData(Book.class, id).title);

        // Of the two books saved above, only "Emma" (474 pages) has the author Austen.
        SearchDataRequest request = new SearchDataRequest().search(new TermSearchCondition("author", "Austen"));
        request.addStatistic(new AvgStatisticCondition("pages", null));
        DataSongSearchResult<Book> result = data.searchData(Book.class, request);
        // get(0) throws IndexOutOfBoundsException if the search returned no items.
        System.out.println("found " + result.getTotal() + ": " + result.getItems().get(0).title
                + ", statistic " + result.getStatistic());

        // DetProps is set through static setters, so these calls must come before the context is
        // refreshed below.
        DetProps.setIp(args[0]);
        DetProps.setPort(args[1]);
        DetProps.setDbName("library");
        // Names this class's own package, where BookRepository is declared.
        DetProps.setRepositoryPackages(new String[]{"example"});
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
        // Spring's registerBean passes the new DetProps to the post-processor as its constructor
        // argument.
        context.registerBean(MyBeanDefinitionRegistryPostProcessor.class, new DetProps());
        context.refresh();
        BookRepository books = context.getBean(BookRepository.class);
        // get(0) throws IndexOutOfBoundsException if findByAuthor returns an empty list.
        System.out.println("repository: " + books.count() + " books, by Herbert " + books.findByAuthor("Herbert").get(0).title);
        context.close();

        client.deleteDB("library");
    }
}
