/*
 * Runs a console menu that reads a dataset number and then a choice, and each branch builds the
 * instance path from that number. The three branches print the problem details, report the
 * students shared by pairs of exams, or load a saved solution into a Blackboard and print it. The
 * messages.properties file is only read for the version line.
 */
package views;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Scanner;

import model.Blackboard;

import solver.Importer;
import solver.SolutionLoader;

public class ITC07MenuApp {

    static void displayVersionInfo() {
        Properties properties = new Properties();
        // The try-with-resources block closes the stream, and a missing or unreadable file only
        // prints a stack trace, so the menu still runs.
        try (FileInputStream in = new FileInputStream("messages.properties")) {
            properties.load(in);
            System.out.printf("Version=%s %s\n",
                    properties.getProperty("version"),
                    properties.getProperty("date")
            );
        } catch (IOException ex) {
            ex.printStackTrace();
        }

    }

    public static void main(String[] args) {
        displayVersionInfo();
        ITC07MenuApp app = new ITC07MenuApp();

        //display menu options
        for (int i = 1; i <= 8; i++) {
            System.out.println(String.format("Dataset %d", i));

        }
        System.out.print("Select Dataset: ");
        Scanner input = new Scanner(System.in);
        // The number is not checked against the eight listed datasets and goes straight into the
        // file names, and input that is not a number makes nextInt throw.
        int dataset_index = input.nextInt();

        System.out.println("1. Problem Details");
        System.out.println("2. Query exam and conflict info");
        System.out.println("3. Load Solution (from folder itc08_sol)");
        System.out.print("Choice: ");
        input = new Scanner(System.in);
        int choice = input.nextInt();

        // Any choice other than 1, 2 or 3 ends the program without output.
        if (choice == 1) {
            app.scenario1(dataset_index);
        } else if (choice == 2) {
            app.scenario2(dataset_index);
        } else if (choice == 3) {
            app.scenario3(dataset_index);
        }
    }

    private void scenario1(int dataset_index) {
        // For example, dataset 3 gives datasets//exam_comp_set3.exam.
        String input_file_name = String.format("datasets//exam_comp_set%d.exam", dataset_index);
        //read problem instance
        Importer importer = new Importer(input_file_name);
        //print problem instance details
        importer.logProblemInstance(true);
    }

    private void scenario2(int dataset_index) {
        String input_file_name = String.format("datasets//exam_comp_set%d.exam", dataset_index);
        Scanner input = new Scanner(System.in);
        String choice = null;
        do {
            System.out.print("Enter number of first exam: ");
            int exam_id1 = input.nextInt();

            System.out.print("Enter number of second exam: ");

            //read problem instance
            Importer importer = new Importer(input_file_name);
            int exam_id2 = input.nextInt();
            System.out.println(importer.getExams().get(exam_id1));
            System.out.println(importer.getExams().get(exam_id2));
            System.out.printf("Number of conflicting students = %d\n\n", importer.getStudentsInConflict(exam_id1, exam_id2));

            System.out.println("Do you want to continue (y/n)? ");
            // Only "y" or "Y" repeats the loop, and any other token ends it.
            choice = input.next();
        } while (choice.equalsIgnoreCase("Y"));
    }

    private void scenario3(int dataset_index) {
        String input_file_name = String.format("datasets//exam_comp_set%d.exam", dataset_index);
        // A null result means no solution file was chosen, so the instance is never read.
        String sol_file_name = openSolutionFile(dataset_index);
        if (sol_file_name == null) {
            return;
        }

        Importer importer = new Importer(input_file_name);

        // The Blackboard is built from the imported instance before the loader fills it with the
        // solution, and only then can it be printed.
        Blackboard bb = new Blackboard(importer);

        //read solution
        SolutionLoader solutionLoader = new SolutionLoader(bb);
        solutionLoader.loadSolutionFromFile(sol_file_name);

        //print Solution
        bb.printSolution(true);
    }

    private String openSolutionFile(int dataset_index) {
        String sol_file_name = null;
        //Prompt user to select corresponding solution file
        File folder = new File(String.format("sols//dataset%02d", dataset_index));
        File[] listOfFiles = folder.listFiles();
        List<File> matchingFiles = new ArrayList<>();
        // listFiles() returns null when the folder does not exist
        if (listOfFiles != null) {
            for (File aFile : listOfFiles) {
                if (aFile.getName().startsWith(String.format("exam_comp_set%d", dataset_index))) {
                    matchingFiles.add(aFile);
                }
            }
        }
        if (!matchingFiles.isEmpty()) {
            System.out.println("Matching files");
            int i = 1;
            for (File aFile : matchingFiles) {
                System.out.printf("%d. %s\n", i, aFile.getName());
                i++;
            }
            // The counter ends one past the last listed number, so three files give "(1-3)".
            System.out.printf("Select problem instance (1-%d): ", i - 1);
            Scanner input = new Scanner(System.in);
            // The 1-based choice is shifted to a 0-based index, and a number outside the list
            // makes get throw IndexOutOfBoundsException.
            sol_file_name = matchingFiles.get(input.nextInt() - 1).getAbsolutePath();
            System.out.printf("Loading %s\n", sol_file_name);
        } else {
            System.out.printf("Solution file for problem %d not found in folder itc08_sol", dataset_index);
            return sol_file_name;
        }
        return sol_file_name;

    }
}
